/*
 * Grants a daily free ticket and reminds the user by notification, driven by a chain of one-shot
 * alarms. Each alarm broadcast reaches onReceive, which runs onPeriodTick: if the
 * "availableFreeTicket" flag is unset it may notify, bumps the free-day counter and sets the flag,
 * then schedules the next alarm one day ahead and sends the "ADD_PDD_FREE_TICKET" broadcast.
 * scheduleAlarm, cancelAlarm and isAlarmScheduled build the same PendingIntent (this receiver,
 * request code 0), so they all refer to one alarm. cancelAlarmIfUnneeded drops that alarm once
 * canGrantTicket says no more tickets may be granted.
 */
package org.fenromex.pdd.util.localpush;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import app.core.TicketStats;
import app.core.NotificationSettings;

import org.fenromex.pdd.lite.R;
import org.fenromex.pdd.ui.screens.mainmenu.MenuActivity;

import androidx.core.app.NotificationCompat;

public class LocalPushReceiver extends BroadcastReceiver {

    /**
     * Holds no per-instance state, so the object the system creates for each broadcast behaves the
     * same as this shared one.
     */
    private static LocalPushReceiver instance;
    public static synchronized LocalPushReceiver getInstance(){
        if(instance == null)
            instance = new LocalPushReceiver();
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onPeriodTick(context);
    }

    public void onPeriodTick(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        // A ticket is only granted while none is pending, so repeated ticks do not stack tickets
        // until something clears the flag.
        if (!sharedPrefs.getBoolean("availableFreeTicket", false)) {
            if(NotificationSettings.isEnabled(context)) {
                Intent myIntent = new Intent(context, MenuActivity.class);
                // Brings an existing menu screen to the front and clears screens above it instead
                // of opening another copy.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification frontNotification = new NotificationCompat.Builder(context)
                        .setContentTitle(context.getString(R.string.freeTicketTitle))
                        .setContentText(context.getString(R.string.freeTicketSubject))
                        .setSmallIcon(R.drawable.icn_statusbar)
                        .setContentIntent(mPendingIntent)
                        .build();

                frontNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Fixed id 0 makes a new reminder replace one that is still showing.
                notifManager.notify(0, frontNotification);
            }
            sharedPrefs.edit().putInt("numberFreeDayTickets", sharedPrefs.getInt("numberFreeDayTickets", 0) + 1).commit();
            sharedPrefs.edit().putBoolean("availableFreeTicket", true).commit();
        }

        // Uses the boot-relative clock to match ELAPSED_REALTIME_WAKEUP in scheduleAlarm; the
        // stored value restarts from zero after a reboot.
        long nextTicketTime = SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY; //schedule next ticket intent
        saveNextTicketTime(context, nextTicketTime);

        Intent intent = new Intent();
        intent.setAction("ADD_PDD_FREE_TICKET");
        TicketStats.update();
        context.sendBroadcast(intent);

        // Rescheduling on every tick keeps the one-shot alarms going as a daily chain.
        scheduleAlarm(context, nextTicketTime);
    }

    public void scheduleAlarm(Context context, long nextTicketTime) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, LocalPushReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        // From KitKat on, set() may be deferred by the system, so setExact keeps the daily timing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextTicketTime, pendingIntent);
        } else {
            alarm.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextTicketTime, pendingIntent);
        }
    }

    public void cancelAlarm(Context context) {
        Intent intent = new Intent(context, LocalPushReceiver.class);
        // Must match the PendingIntent from scheduleAlarm, or AlarmManager will not find the alarm
        // to cancel.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    public boolean isAlarmScheduled(Context context) {
        Intent intent = new Intent(context, LocalPushReceiver.class);
        // FLAG_NO_CREATE returns null instead of creating one, so a non-null result means a
        // matching PendingIntent still exists.
        boolean alarmUp = (PendingIntent.getBroadcast(context, 0,
                intent,
                PendingIntent.FLAG_NO_CREATE) != null);
        return alarmUp;
    }

    public void saveNextTicketTime(Context context, long nextTicketTime) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("timeToNextTicket", nextTicketTime).commit();
    }


    public void cancelAlarmIfUnneeded(Context context){
        boolean shouldRemoveAlarm = !canGrantTicket(context);
        if(shouldRemoveAlarm && isAlarmScheduled(context)){
            LocalPushReceiver.getInstance().cancelAlarm(context);
        }
    }

    public boolean canGrantTicket(Context context){
        // With a ticket count of 29, 29+10=39 is below 40 and this half passes; at 30 it fails,
        // and the free count must also be under its limit.
        return TicketStats.getTicketCount(context)+10 < 40 && TicketStats.getFreeTicketCount(context) < TicketStats.getFreeTicketLimit(context);
    }
}
