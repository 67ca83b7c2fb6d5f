/*
 * Writes an event with a pop-up reminder into the device calendar, under a local calendar account
 * that is created on first use. addCalendarEvent first resolves the account id through
 * checkAndAddCalendarAccount. That method queries calendars by account name and, when none is
 * found, inserts the account as a sync adapter and queries again. With an id in hand,
 * addCalendarEvent inserts the event, takes the new event id from the returned Uri and inserts a
 * reminder row for it. A null cursor, an empty query or a null insert ends the call silently.
 * Nothing here requests calendar permissions, so callers must already hold them.
 */
package com.galrarel.pomodoro.view.sonview.countbackwards;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * 系统日历提醒：在本地日历账户中写入事件及其提醒
 */
public class CalendarReminderUtils {
    /**
     * These constants identify the app's calendar. The account name is both the key
     * checkCalendarAccount searches by and the owner written when the calendar is created.
     */
    private static final String CALENDARS_NAME = "pomodoro";
    private static final String CALENDARS_ACCOUNT_NAME = "pomodoro@galrarel.com";
    private static final String CALENDARS_DISPLAY_NAME = "番茄专注";

    /**
     * 在 startMillis 时刻添加日历事件，提前 minutesBefore 分钟提醒
     */
    public static void addCalendarEvent(Context context, String title, String description, long startMillis, int minutesBefore) {
        // A negative id means the account could be neither found nor created, so no event is
        // written.
        long calId = checkAndAddCalendarAccount(context);
        if (calId < 0) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DESCRIPTION, description);
        event.put(CalendarContract.Events.DTSTART, startMillis);
        // Each event lasts ten minutes: 10 × 60 × 1000 = 600000 ms after startMillis.
        event.put(CalendarContract.Events.DTEND, startMillis + 10 * 60 * 1000L);
        event.put(CalendarContract.Events.HAS_ALARM, 1);
        // The event's time zone is the device default at the moment of the call.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
        if (eventUri == null) {
            return;
        }
        ContentValues reminder = new ContentValues();
        // The new event's id is parsed from the last path segment of the Uri the insert returned.
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        // Example: an event at 09:00 with minutesBefore 15 alerts at 08:45.
        reminder.put(CalendarContract.Reminders.MINUTES, minutesBefore);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
    }

    // 查找本应用的本地日历账户，没有则创建后再查一次；失败返回 -1
    private static long checkAndAddCalendarAccount(Context context) {
        // After a successful insert the account is looked up again, because the id is read from
        // the query rather than from the insert's Uri.
        long id = checkCalendarAccount(context);
        if (id < 0 && addCalendarAccount(context)) {
            id = checkCalendarAccount(context);
        }
        return id;
    }

    private static long checkCalendarAccount(Context context) {
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ?", new String[]{CALENDARS_ACCOUNT_NAME}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            // Only the first matching calendar's id is returned, so other calendars with the same
            // account name are ignored.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns true when the provider accepted the new calendar row; the caller then looks it up to
     * get its id.
     */
    private static boolean addCalendarAccount(Context context) {
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        // 本地账户需以同步适配器身份创建
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        return context.getContentResolver().insert(uri, value) != null;
    }
}
