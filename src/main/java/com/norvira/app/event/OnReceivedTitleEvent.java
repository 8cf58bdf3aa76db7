/*
 * Plain event holder carrying one title string, fixed by its constructor.
 */
package com.norvira.app.event;

public class OnReceivedTitleEvent {

  public String title;

  public OnReceivedTitleEvent(String title) {
    this.title = title;
  }
}
