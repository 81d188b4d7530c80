/*
 * Loads level definitions from two bundled JSON files and merges them by level number. It also
 * restores each level's saved star count and best score from preferences. The merged result lives
 * in the static fields L and E and is built once by readLevelData, which L() calls on first use.
 * Each level's Data keeps its board and goals as comma-separated strings. Its getters parse those
 * strings into int arrays or maps, and the maps are cached after the first call.
 */
package com.norvino.juicy.model;

import com.badlogic.gdx.Gdx;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norvino.juicy.Settings;
import com.norvino.juicy.utils.sdnUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelData {

    /**
     * One parser instance is shared by both JSON reads in readLevelData.
     */
    public static final Gson GSON = new GsonBuilder().create();
    /**
     * Stays null until readLevelData runs, and that null is what makes the load happen only once.
     */
    public static LevelJSON L;
    /**
     * Maps each element key to its entry from levels-data.json; if two entries share a key, the
     * later one wins.
     */
    public static Map<String, Element> E;

    public int level;
    public int star;
    public int bestScore;
    public float x;
    public float y;
    public Data data;

    /**
     * Star -1 means no saved result. readLevelData replaces star and bestScore only when
     * preferences hold a star of 0 or more.
     */
    public LevelData() {
        y = 0;
        level = 1;
        star = -1;
        bestScore = 0;
    }

    /**
     * Both files are read into this one shape. Only levels and current are taken from levels.json,
     * and only elements and levelsData from levels-data.json.
     */
    public class LevelJSON {
        public List<LevelData> levels;
        public List<Element> elements;
        public List<Data> levelsData;
        public int current;
    }

    public class Element {
        public String key;
        public float r, g, b;
        public String name;
    }

    public class Data {
        public int level;
        public int time;
        public int moves;
        public int score;
        public int row;
        public int col;
        public String board;
        public String boardData;
        public int showTarget;
        public String collect;
        public String elements;
        public int block;
        public int advantage;
        public int uniFruit;
        public int cloud;
        public int cloudInterval;
        public int cloudly;
        public int worm;
        public int difficulty;

        public List<Integer> elementsIndex;
        public Map<Integer, Integer> elementsMap;
        public Map<Integer, Integer> collectMap;

        /**
         * Splits on commas, trims each entry and parses it; a non-numeric entry throws
         * NumberFormatException. The flat array is then reordered by reverseByStep with row as the
         * step. A new array is built on every call.
         */
        public int[] getBoard() {
            String[] data = board.split(",");
            int[] res = new int[data.length];
            for (int i = 0; i < data.length; i++) {
                res[i] = Integer.valueOf(data[i].trim());
            }
            res = sdnUtil.reverseByStep(res, row);
            return res;
        }

        public int[] getBoardData() {
            String[] data = boardData.split(",");
            int[] res = new int[data.length];
            for (int i = 0; i < data.length; i++) {
                res[i] = Integer.valueOf(data[i].trim());
            }
            res = sdnUtil.reverseByStep(res, row);
            return res;
        }

        /**
         * Each entry is "key-weight", and the weight may end in '%'. For example, "3-40%, 5-60"
         * gives {3=40, 5=60}. A repeated key keeps its last weight, and an entry without '-' fails
         * on parts[1]. The map is built once and the same instance is returned afterwards.
         */
        public Map<Integer, Integer> getElements() {
            if (elementsMap != null) {
                return elementsMap;
            }
            String[] data = elements.split(",");
            elementsMap = new HashMap<>();
            for (String element : data) {
                String[] parts = element.trim().split("-");
                String weight = parts[1].trim();
                if (weight.length() > 0 && weight.charAt(weight.length() - 1) == '%') {
                    weight = weight.substring(0, weight.length() - 1);
                }
                elementsMap.put(Integer.valueOf(parts[0].trim()), Integer.valueOf(weight));
            }
            return elementsMap;
        }

        /**
         * Holds the keys of getElements in HashMap iteration order, not in the order they appear
         * in the string. The list is built once and cached.
         */
        public List<Integer> getElementsIndex() {
            if (elementsIndex != null) {
                return elementsIndex;
            }
            elementsIndex = new ArrayList<>();
            for (Integer k : getElements().keySet()) {
                elementsIndex.add(k);
            }
            return elementsIndex;
        }


        /**
         * If sdnUtil.isEmpty reports collect as empty, an empty map is cached and returned.
         * Otherwise "2-10, 4-5" gives {2=10, 4=5}. Unlike getElements, no '%' is stripped here, so
         * a value like "10%" throws.
         */
        public Map<Integer, Integer> getCollect() {
            if (collectMap != null) {
                return collectMap;
            }
            collectMap = new HashMap<>();
            if (sdnUtil.isEmpty(collect)) {
                return collectMap;
            }
            String[] split = collect.split(",");
            for (String aSplit : split) {
                String[] elem = aSplit.trim().split("-");
                collectMap.put(Integer.valueOf(elem[0].trim()), Integer.valueOf(elem[1].trim()));
            }
            return collectMap;
        }

    }

    /**
     * Being synchronized and returning early for a loaded L means that even concurrent callers
     * parse the files only once.
     */
    public static synchronized void readLevelData() {
        if (L != null) {
            return;
        }
        L = GSON.fromJson(Gdx.files.internal("data/levels.json").readString(), LevelJSON.class);
        LevelJSON dataJSON = GSON.fromJson(Gdx.files.internal("data/levels-data.json").readString(), LevelJSON.class);

        E = new HashMap<>();
        for (Element element : dataJSON.elements) {
            E.put(element.key, element);
        }

        Map<Integer, Data> levelDataMap = new HashMap<>();
        // Indexed by level number so each LevelData can find its Data below; a duplicated level
        // number keeps the later record.
        for (Data data : dataJSON.levelsData) {
            levelDataMap.put(data.level, data);
        }

        // A level with no matching record keeps data as null.
        for (LevelData ll : L.levels) {
            if (levelDataMap.containsKey(ll.level)) {
                ll.data = levelDataMap.get(ll.level);
            }
            // The preference key is passed through encryptDecrypt, and the default of -1 means
            // nothing is saved. The best score is read only when a star value was found.
            int star = Settings.getPrefs().getInteger(sdnUtil.encryptDecrypt("star_" + ll.level), -1);
            if (star > -1) {
                ll.star = star;
                ll.bestScore = Settings.getPrefs().getInteger(sdnUtil.encryptDecrypt("best_score_" + ll.level), 0);
            }
        }

        // If the first listed level has no saved star, star_1 is stored as 0 so it has a record
        // from then on.
        if (L.levels.get(0).star < 0) {
            Settings.getPrefs().putInteger(sdnUtil.encryptDecrypt("star_1"), 0);
        }
        Settings.getPrefs().flush();

        // Unlike the star keys, this key is used as is, and it defaults to level 1.
        L.current = Settings.getPrefs().getInteger("current_level", 1);

        LevelData levelData = L.levels.get(0);
        // The first level's star is forced to at least 0 in memory, matching the preference just
        // written.
        levelData.star = levelData.star >= 0 ? levelData.star : 0;

        // Drops the temporary lookup and lists. The Data records stay reachable through the levels
        // they were attached to.
        levelDataMap.clear();
        dataJSON.elements.clear();
        dataJSON.elements = null;
        dataJSON.levelsData.clear();
        dataJSON.levelsData = null;
    }

    /**
     * Lazy accessor: the first call loads the files, and later calls return the cached L.
     */
    public static LevelJSON L() {
        if (L == null) {
            readLevelData();
        }
        return L;
    }

}
