/*
 * Empty marker event: posting it is the whole signal, since it has no fields.
 */
package com.norvira.app.event;

public class ViewGuideFinishedEvent {

}
