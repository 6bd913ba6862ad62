package jp.co.ixvomex.ad.adprofit;

import com.socdm.adgeneration.ADG;

import java.util.HashMap;

/**
 * Maps each AdGeneration frame size to {width, height}, e.g. RECT to 300x250.
 */
final class Adprofit$31 extends HashMap<ADG.AdFrameSize, Integer[]>
{

  Adprofit$31()
  {
    Integer size[] = new Integer[2];
    size[0] = Integer.valueOf(300);
    size[1] = Integer.valueOf(250);
    put(ADG.AdFrameSize.RECT, size);
    size = new Integer[2];
    size[0] = Integer.valueOf(320);
    size[1] = Integer.valueOf(50);
    put(ADG.AdFrameSize.SP, size);
  }
}
