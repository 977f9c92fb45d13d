/*
 * Loops rounds of two-way ping traffic through the TrafficSimulator until its stopped flag is set.
 * Each round picks a pair of hosts, appends suffixes to them and sends pings in both directions
 * until the round ends, then pauses.
 */
package com.landeren;

/**
 * Periodically sends pings back and forth between two randomly chosen hosts.
 */
class PeriodicPinger implements Runnable {

  final TrafficSimulator owner;
  private String hostA;
  private String hostB;
  private int minBytes;
  private int extraBytes;
  private long interval;
  private long jitter;

  public PeriodicPinger(TrafficSimulator owner,
                        int minBytes,
                        int extraBytes,
                        long interval,
                        long jitter) {

    this.owner = owner;
    this.minBytes = minBytes;
    this.extraBytes = extraBytes;
    this.interval = interval;
    this.jitter = jitter;
  }

  public void run() {
    try {
      // The flag is checked only here, so a stop takes effect after the current round and its
      // pause.
      while (!owner.stopped) {
        hostA = owner.pickHost(TrafficSimulator.FIRST_GROUP);
        hostB = owner.pickHost(TrafficSimulator.SECOND_GROUP);
        // now and then take both hosts from the second group; skip the round if they coincide
        if (Math.random() > 0.8f) {
          hostA = owner.pickHost(TrafficSimulator.SECOND_GROUP);
          if (hostA.equals(hostB)) {
            continue;
          }
        }
        hostA += STRINGS[0] + owner.sourceSuffix();
        hostB += STRINGS[1] + owner.targetSuffix();
        // A round lasts interval plus zero to jitter ms; for example, interval 2000 and jitter
        // 1000 give 2000 to 2999 ms.
        long roundEnd = System.currentTimeMillis() + interval
                + (long) Math.floor(Math.random() * jitter);
        while (System.currentTimeMillis() < roundEnd) {
          owner.sendPing(hostA, hostB, minBytes, extraBytes);
          // The reverse ping sends a twentieth of the bytes, by integer division, so minBytes 1000
          // becomes 50.
          owner.sendPing(hostB, hostA, minBytes / 20, extraBytes / 20);
          Thread.sleep(
                  (long) Math.floor(Math.random() * 100 + 50));
        }
        // The pause between rounds is half the interval plus a random zero to jitter ms.
        Thread.sleep(
                interval / 2
                + (long) Math.floor(Math.random() * jitter));
      }
    } catch (InterruptedException ie) {/* do nothing */

    } catch (Exception e) {
      // Any other exception is printed and ends this thread, while an interrupt ends it silently.
      System.out.println(STRINGS[2] + e);
      e.printStackTrace(System.out);
    }
  }

  /**
   * XORs each char with one of five fixed keys, cycling by position, and interns the result.
   */
  private static String decode(String s) {
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 29;
          break;
        case 1:
          key = 89;
          break;
        case 2:
          key = 13;
          break;
        case 3:
          key = 75;
          break;
        default:
          key = 91;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private static final String[] STRINGS = new String[]{
    decode("a"),
    decode("a"),
    decode("M0c,>oy~?4m)h/a=")};

}
