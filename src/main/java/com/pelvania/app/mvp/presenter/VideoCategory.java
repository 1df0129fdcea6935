/*
 * A fixed set of three video categories, each with a display title, a string key and a numeric id.
 * The private constructor keeps these three the only instances.
 */
package com.pelvania.app.mvp.presenter;

public final class VideoCategory {
    private static VideoCategory GAMES = new VideoCategory("Games", "games", 1);
    private static VideoCategory ENTERTAINMENT = new VideoCategory("Entertainment", "entertainment", 2);
    /**
     * The title "HOT" goes with the key "technology". VideoCategoryPresenter keeps flags under
     * both title and key in one map, so the two must differ.
     */
    private static VideoCategory HOT = new VideoCategory("HOT", "technology", 3);
    String title;
    String key;
    int id;

    private VideoCategory(String title, String key, int id) {
        this.title = title;
        this.key = key;
        this.id = id;
    }

    public static VideoCategory getGames() {
        return GAMES;
    }

    public static VideoCategory getEntertainment() {
        return ENTERTAINMENT;
    }

    public static VideoCategory getHot() {
        return HOT;
    }
}
