package unnamed;

import java.io.Serializable;

/**
 * Base of the app's list models.
 */
public abstract class BaseModel implements Serializable {
}
