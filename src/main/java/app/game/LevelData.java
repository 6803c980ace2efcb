package app.game;

public final class LevelData {

    public final int version;
    public int rows;
    public int columns;
    public int imageSet;
    public int difficulty;
    /**
     * Serializers that honour transient skip the matrix JSON.
     */
    public transient String matrixJson;
    public String point;
    public int pictureWidth;

    public LevelData() {
        // Integer.MIN_VALUE marks an instance built without a version, such as by a deserializer.
        this.version = Integer.MIN_VALUE;
    }

    public LevelData(int version, int rows, int columns, int imageSet, int difficulty, int pictureWidth, String matrixJson, String point) {
        this.version = version;
        this.rows = rows;
        this.columns = columns;
        this.imageSet = imageSet;
        this.difficulty = difficulty;
        this.pictureWidth = pictureWidth;
        this.matrixJson = matrixJson;
        this.point = point;
    }
}
