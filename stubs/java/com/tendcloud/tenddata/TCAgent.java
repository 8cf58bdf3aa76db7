package com.tendcloud.tenddata;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the TalkingData analytics SDK (com.tendcloud.tenddata), which the registry does
 * not serve; there is no analytics server. It keeps, in order, one line per session start, login,
 * registration, page start and end (with the time spent on the page) and event (with its label and
 * parameters), readable with getRecords(), and logs each line (tag "TCAgent") while LOG_ON.
 */
public class TCAgent {
    public static boolean LOG_ON;
    private static final List<String> sRecords = new ArrayList<>();
    private static final Map<String, Long> sPageStarts = new HashMap<>();

    public static synchronized List<String> getRecords() {
        return new ArrayList<>(sRecords);
    }

    public static void init(Context context, String appId, String channelId) {
        record("session " + appId + " channel=" + channelId);
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        record("reportUncaughtExceptions " + enabled);
    }

    public static void onLogin(String accountId, TDAccount.AccountType type, String name) {
        record("login " + accountId + " " + type + " " + name);
    }

    public static void onRegister(String accountId, TDAccount.AccountType type, String name) {
        record("register " + accountId + " " + type + " " + name);
    }

    public static synchronized void onPageStart(Context context, String pageName) {
        sPageStarts.put(pageName, SystemClock.elapsedRealtime());
        record("pageStart " + pageName);
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
        Long start = sPageStarts.remove(pageName);
        record("pageEnd " + pageName + (start != null ? " " + (SystemClock.elapsedRealtime() - start) + "ms" : ""));
    }

    public static void onEvent(Context context, String eventId, String eventLabel) {
        onEvent(context, eventId, eventLabel, null);
    }

    public static void onEvent(Context context, String eventId, String eventLabel, Map map) {
        record("event " + eventId + " label=" + eventLabel + (map != null ? " " + map : ""));
    }

    private static synchronized void record(String line) {
        sRecords.add(line);
        if (LOG_ON) Log.i("TCAgent", line);
    }
}
