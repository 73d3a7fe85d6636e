package unnamed;

/**
 * Click of an ad or an app of the service tab's list; these services are not open yet, so the
 * user is told so (as DefaultClickListener does).
 */
public class ServiceClickListener extends DefaultClickListener {
}
