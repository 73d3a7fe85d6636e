package unnamed;

/**
 * 提交给服务端的账号保密信息
 */
public class AccountSecretInfo {
}
