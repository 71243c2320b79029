// Stand-in for the TopOn SDK's ATAdInfo: a plain value handed to the splash callbacks.
package com.anythink.core.api;

public class ATAdInfo {
}
