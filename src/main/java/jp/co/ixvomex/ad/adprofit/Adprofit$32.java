package jp.co.ixvomex.ad.adprofit;

import com.amazon.device.ads.AdSize;

import java.util.HashMap;

/**
 * Amazon sizes keyed to {width, height}. Only 300x250 and 320x50 are present.
 */
final class Adprofit$32 extends HashMap<AdSize, Integer[]>
{

  Adprofit$32()
  {
    Integer size[] = new Integer[2];
    size[0] = Integer.valueOf(300);
    size[1] = Integer.valueOf(250);
    put(AdSize.SIZE_300x250, size);
    size = new Integer[2];
    size[0] = Integer.valueOf(320);
    size[1] = Integer.valueOf(50);
    put(AdSize.SIZE_320x50, size);
  }
}
