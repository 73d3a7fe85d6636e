package unnamed;

/** Base of the app's controllers (the work-number login, live broadcasts); Callback marks their listeners. */
public class BaseController {

    public interface Callback {
    }
}
