/*
 * A fixed list of messages in a static field. Arrays.asList makes the list fixed-size: set works,
 * but add and remove throw. AppTest compares the screen's rows to it in order and uses items 1 and
 * 2 for share and copy.
 */
package com.rallerel.click.a14augustphotoframe;

import java.util.Arrays;
import java.util.List;

public class Util {
    /**
     * The messages the Army SMS screen lists, one row each.
     */
    public static List<String> pslAllMatches = Arrays.asList(
            "Happy Army Day! Salute to the brave soldiers who guard our borders day and night.",
            "Our soldiers stand awake so that we can sleep in peace. Happy Army Day!",
            "Pride, courage and sacrifice: that is our army. Happy Army Day!",
            "A big salute to every soldier and every family behind them. Happy Army Day!",
            "Heroes don't wear capes, they wear uniforms. Happy Army Day!");
}
