package com.syrodex.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int as an image asset type.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface RFMNativeAssets$IMAGE_ASSET {
}
