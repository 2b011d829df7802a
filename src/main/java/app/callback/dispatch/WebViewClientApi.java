/*
 * Only holds the ApiRegistrar, giving access to the instance registry and messenger.
 */
package app.callback.dispatch;

public final class WebViewClientApi {
    public final ApiRegistrar registrar;

    public WebViewClientApi(final ApiRegistrar registrar) {
        this.registrar = registrar;
    }
}
