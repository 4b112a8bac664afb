// Stand-in for ShareSDK (cn.sharesdk): customizing hook of the authorization page. The stand-in
// shows no such page, so it only records whether the ShareSDK logo is to be hidden.
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {
    private boolean logoHidden;

    public void onCreate() {
    }

    public void hideShareSDKLogo() {
        logoHidden = true;
    }
}
