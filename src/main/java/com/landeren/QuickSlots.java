package com.landeren;

import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Ten remembered views (place and direction of the camera), recalled by the
 * keys 0-9. The console command "slot N" keeps the current view in slot N,
 * "slots" lists them. A licensed program also reads slots.txt in the data
 * folder: one line per slot, N X Y Z and the rotation QX QY QZ QW.
 */
public class QuickSlots {

    private static Vector3f[] places = new Vector3f[10];
    private static Quaternion[] turns = new Quaternion[10];

    // slot 0: the base view; 1: close to the outer ring; 2: from the root looking back
    public static void loadDefault() {
        keep(0, LandeRen.cameraPositions[0], LandeRen.cameraLookTargets[0]);
        keep(1, new Vector3f(0, 0, -70f), LandeRen.cameraLookTargets[0]);
        keep(2, new Vector3f(0, 0, 180f), new Vector3f(0, 0, -100f));
    }

    private static void keep(int slot, Vector3f place, Vector3f target) {
        Quaternion turn = new Quaternion();
        turn.lookAt(target.subtract(place), TreeNode.UP_AXIS);
        places[slot] = place.clone();
        turns[slot] = turn;
    }

    public static void loadSlots() {
        try (BufferedReader reader = new BufferedReader(new FileReader(ShellMenu.dataDirectory() + "slots.txt"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] v = line.trim().split("\\s+");
                if (v.length < 8) {
                    continue;
                }
                int slot = Integer.parseInt(v[0]);
                places[slot] = new Vector3f(Float.parseFloat(v[1]), Float.parseFloat(v[2]), Float.parseFloat(v[3]));
                turns[slot] = new Quaternion(Float.parseFloat(v[4]), Float.parseFloat(v[5]), Float.parseFloat(v[6]), Float.parseFloat(v[7]));
            }
        } catch (Exception e) {
            System.out.println("No quick slots read: " + e);
        }
    }

    public static void recallSlot(int slot) {
        if (places[slot] == null) {
            return;
        }
        LandeRen.instance.worldNode.setLocalTranslation(places[slot]);
        LandeRen.instance.worldNode.setLocalRotation(turns[slot]);
    }

    // "slot N": keeps the current view in slot N
    public static void handleCommand(String command) {
        int slot;
        try {
            slot = Integer.parseInt(command.substring(command.indexOf(' ') + 1).trim());
            places[slot] = LandeRen.instance.worldNode.getLocalTranslation().clone();
            turns[slot] = LandeRen.instance.worldNode.getLocalRotation().clone();
        } catch (Exception e) {
            LandeRen.instance.hudNode.print("Use slot N, with N from 0 to 9");
            return;
        }
        LandeRen.instance.hudNode.print("Slot " + slot + " keeps " + describe(slot));
    }

    public static void updateStatus() {
        for (int slot = 0; slot < places.length; slot++) {
            LandeRen.instance.hudNode.print("Slot " + slot + ": " + (places[slot] == null ? "empty" : describe(slot)));
        }
    }

    private static String describe(int slot) {
        Vector3f p = places[slot];
        Vector3f d = turns[slot].mult(Vector3f.UNIT_Z);
        return String.format("at %.1f %.1f %.1f looking %.2f %.2f %.2f", p.x, p.y, p.z, d.x, d.y, d.z);
    }
}
