package com.syrodex.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int as a data asset type.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RFMNativeAssets$DATA_ASSET {
}
