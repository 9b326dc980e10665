package com.almevex.app.action.livewallpaper.cat;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
