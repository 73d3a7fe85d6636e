package unnamed;

/**
 * The store of a contact's settings that ContactLauncher keeps; nothing reads from it yet.
 */
public class SettingsDao {
    /**
     * Holds no state, so a new instance needs no arguments or setup.
     */
    public SettingsDao() {
    }
}
