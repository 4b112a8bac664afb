// Stand-in for ShareSDK (cn.sharesdk): customizing hook of the authorization page. The stand-in
// shows no such page, so hiding its ShareSDK logo changes nothing.
package cn.sharesdk.framework.authorize;

public class AuthorizeAdapter {
    public void onCreate() {
    }

    public void hideShareSDKLogo() {
    }
}
