// Stand-in for the head-mounted display driver (its start-up entry point).
package oculusvr.input;

/**
 * Head-mounted display start-up: the stand-in has no device.
 */
public class b {

    public static void a() {
        System.out.println("Head-mounted display stand-in: no headset, the view keeps still");
    }
}
