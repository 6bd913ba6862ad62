package jp.co.ixvomex.ad.adprofit;

import com.facebook.ads.AdSize;

import java.util.HashMap;

/**
 * Facebook sizes keyed to {width, height}. Any size not listed maps to null.
 */
final class Adprofit$33 extends HashMap<AdSize, Integer[]>
{

  Adprofit$33()
  {
    Integer size[] = new Integer[2];
    size[0] = Integer.valueOf(300);
    size[1] = Integer.valueOf(250);
    put(AdSize.RECTANGLE_HEIGHT_250, size);
    size = new Integer[2];
    size[0] = Integer.valueOf(320);
    size[1] = Integer.valueOf(50);
    put(AdSize.BANNER_HEIGHT_50, size);
  }
}
