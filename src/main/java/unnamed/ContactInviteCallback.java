/*
 * Holds an ImageLoader and a string, both fixed at construction, for use as a Callbacks listener.
 */
package unnamed;

class ContactInviteCallback implements Callbacks.Listener {
    final ImageLoader owner;
    final String value;

    ContactInviteCallback(ImageLoader owner, String value) {
        this.owner = owner;
        this.value = value;
    }
}
