package com.almevex.app.action.livewallpaper.cat;

import android.service.wallpaper.WallpaperService;

import java.util.Random;

/**
 * The live wallpaper: the room and the cat.
 */
public class BloccoLiveWallpaper extends WallpaperService {

    /** Picks the cat's random animations (Cat, CatKitten, CatKid, CatOther). */
    public static Random rand = new Random();

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }
}
