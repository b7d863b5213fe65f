/*
 * Runs one scripted session on the AppTest base. After afterChannelSplash and config, it sends
 * login, createrole, pay and exit in turn through step, each with its own request code and func
 * number, and prints whatever has collected in Game.received. The exit step leaves an AlertDialog
 * open, so run prints its message, presses the positive button and calls idle(0) before the last
 * print.
 */
package com.zh.android.coz2;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start example: the app starts as Android starts it, with the server stand-in
 * running, and the game plays its part through PluginUtils. It prints what the game receives.
 * Run: mvn -q test -Dtest=StartExample
 */
public class StartExample extends AppTest {
    @Test
    public void run() throws Exception {
        afterChannelSplash();
        config();

        step("login", 1, 4, "{}");
        // The eventParams value is a JSON string nested inside the outer JSON object, which is why
        // its quotes are escaped twice.
        step("createrole", 2, 3, "{\"eventName\":\"createrole\",\"eventParams\":\"{\\\"roleId\\\":\\\"r1\\\","
                + "\\\"roleName\\\":\\\"hero\\\",\\\"roleLevel\\\":\\\"1\\\",\\\"zoneId\\\":\\\"1\\\",\\\"zoneName\\\":\\\"s1\\\","
                + "\\\"vip\\\":\\\"0\\\",\\\"partyName\\\":\\\"\\\",\\\"balance\\\":\\\"0\\\",\\\"roleCTime\\\":\\\"1700000000\\\"}\"}");
        step("pay", 3, 0, "{\"product\":\"gem60\",\"uid\":\"r1\",\"sid\":\"1\",\"plat\":\"android\",\"ext\":\"x\","
                + "\"lan\":\"zh\",\"userName\":\"hero\",\"Grade\":\"1\",\"ServerName\":\"s1\"}");
        step("exit", 4, 5, "{}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("exit dialog: " + shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        print();
    }

    private void step(String name, int requestCode, int func, String params) throws Exception {
        System.out.println("game sends " + name + " (func " + func + ")");
        command(requestCode, func, params);
        // Sleeps 10 ms and calls idle(10), one hundred times, so each step takes at least one
        // second of wall time before it prints.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            idle(10);
        }
        print();
    }

    private void print() {
        for (String received : Game.received) {
            System.out.println("  game receives " + received);
        }
        // Clearing the list after printing means each print shows only what arrived since the
        // previous one.
        Game.received.clear();
    }
}
