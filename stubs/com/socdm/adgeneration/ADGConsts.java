// Stand-in for AdGeneration's constants (com.socdm.adgeneration.ADGConsts).
package com.socdm.adgeneration;

public class ADGConsts {
    public enum ADGErrorCode { NEED_CONNECTION }
}
