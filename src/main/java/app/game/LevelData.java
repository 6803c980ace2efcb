/*
 * Holds one level record: mode, level, time, score, help count, board matrix and date. The matrix
 * is transient, so serialization that respects that modifier, such as Java's or Gson's default,
 * leaves it out.
 */
package app.game;

public final class LevelData {

    public final int id;
    public int mode;
    public int level;
    public int time;
    public int score;
    public transient String matrix;
    public String date;
    public int help;

    public LevelData() {
        // Integer.MIN_VALUE marks an instance built without an id, such as by a deserializer.
        this.id = Integer.MIN_VALUE;
    }

    public LevelData(int id, int mode, int level, int time, int score, int help, String matrix, String date) {
        this.id = id;
        this.mode = mode;
        this.level = level;
        this.time = time;
        this.score = score;
        this.help = help;
        this.matrix = matrix;
        this.date = date;
    }
}
