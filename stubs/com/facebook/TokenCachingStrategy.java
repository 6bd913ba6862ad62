// Stand-in for the Facebook SDK 3.x TokenCachingStrategy (only named as a parameter type; tokens are not cached).
package com.facebook;

public abstract class TokenCachingStrategy {
}
