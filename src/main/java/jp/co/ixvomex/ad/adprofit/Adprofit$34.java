package jp.co.ixvomex.ad.adprofit;

import com.applovin.c.g;

import java.util.HashMap;

/**
 * AppLovin keys to {width, height}: g.d is 300x250, g.a is 320x50.
 */
final class Adprofit$34 extends HashMap<g, Integer[]>
{

  Adprofit$34()
  {
    Integer size[] = new Integer[2];
    size[0] = Integer.valueOf(300);
    size[1] = Integer.valueOf(250);
    put(g.d, size);
    size = new Integer[2];
    size[0] = Integer.valueOf(320);
    size[1] = Integer.valueOf(50);
    put(g.a, size);
  }
}
