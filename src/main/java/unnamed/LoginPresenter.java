package unnamed;

/** Base of the controllers that log an account in (EnterpriseHelper for work numbers). */
public class LoginPresenter extends BaseController {
}
