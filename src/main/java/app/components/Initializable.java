package app.components;

/**
 * Something set up once before use, such as the effect SDK's resources, and let go afterwards.
 */
public interface Initializable {
    void initialize();

    void release();
}
