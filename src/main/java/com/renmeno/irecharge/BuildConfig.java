package com.renmeno.irecharge;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
