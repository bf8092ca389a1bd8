package landaZo.sdk;

import android.content.Context;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import landaZo.common.SpotCallback;
import landaZo.common.SpotException;
import landaZo.common.SpotLayoutListener;
import landaZo.common.SpotVoidCallback;
import landaZo.common.UserStatus;
import landaZo.common.login.LoginDelegate;
import landaZo.common.model.CompleteSSOResponse;
import landaZo.common.model.SsoWithJwtResponse;
import landaZo.common.model.StartSSOResponse;
import landaZo.common.options.ConversationOptions;
import landaZo.core.LandaZoSdkManager;
import landaZo.core.data.remote.model.responses.LandaZoResponse;

public class LandaZo {
    /**
     * Static-only facade: every call goes to the LandaZoSdkManager singleton, so this class is
     * never instantiated.
     */
    private LandaZo() {
    }

    /**
     * One-shot flag read by init: setting it to true makes only the next init call run with reInit
     * true, because init resets it to false afterwards.
     */
    public static Boolean reInit = false;

    /**
     * Serialized so that reading reInit, passing it to the manager and resetting it happen
     * together for concurrent init calls. Only the application context reaches the SDK singleton,
     * so it never keeps an Activity alive.
     */
    public static synchronized void init(Context context, String spotId) {
        LandaZoSdkManager.Companion.getInstance().init(context.getApplicationContext(), spotId, reInit, null);
        // The reset runs only if the manager's init returns normally. If init throws, the flag
        // stays set for the following call.
        reInit = false;

    }

    /**
     * This method starts the SSO flow without a JWT.
     *
     * At the end of the process a {@link StartSSOResponse} will be delivered to the caller
     * via the {@link SpotCallback}
     *
     * @param callback a callback object of type {@link SpotCallback} that receives
     * a {@link StartSSOResponse} or an error
     */
    public static void startSSO(final SpotCallback<StartSSOResponse> callback) {
        LandaZoSdkManager.Companion.getInstance().startSSO("", new Function1<LandaZoResponse<StartSSOResponse>, Unit>() {
            @Override
            public Unit invoke(LandaZoResponse<StartSSOResponse> response) {
                try {
                    // The two checks are independent. A response that is neither Success nor Error
                    // reaches neither callback.
                    if (response instanceof LandaZoResponse.Success) {
                        StartSSOResponse data = ((LandaZoResponse.Success<StartSSOResponse>) response).getData();
                        callback.onSuccess(data);
                    }
                    if (response instanceof LandaZoResponse.Error) {
                        Throwable error = ((LandaZoResponse.Error) response).getError();
                        callback.onFailure(new SpotException(error));
                    }
                } catch (Exception ex) {
                    callback.onFailure(new SpotException(ex));
                }

                return null;
            }
        });
    }

    /**
     * This method is starting SSO on sdk scope with provided JWT.
     *
     * @param jwt             JWT is part of SSO System
     * @param callback        callback {@link SpotCallback} {@link SsoWithJwtResponse} will be triggered with success or error
     */
    public static void ssoWithJwt(String jwt, final SpotCallback<SsoWithJwtResponse> callback) {
        // This uses the same manager call as startSSO, but with a caller-supplied JWT. Only the
        // auto-complete flag of the start response is passed on.
        LandaZoSdkManager.Companion.getInstance().startSSO(jwt, new Function1<LandaZoResponse<StartSSOResponse>, Unit>() {
            @Override
            public Unit invoke(LandaZoResponse<StartSSOResponse> response) {
                try {
                    if (response instanceof LandaZoResponse.Success) {
                        StartSSOResponse data = ((LandaZoResponse.Success<StartSSOResponse>) response).getData();
                        // A null data value throws here, and the catch below reports it through
                        // onFailure.
                        callback.onSuccess(new SsoWithJwtResponse(data.getAutoComplete()));
                    }
                    if (response instanceof LandaZoResponse.Error) {
                        Throwable error = ((LandaZoResponse.Error) response).getError();
                        callback.onFailure(new SpotException(error));
                    }
                } catch (Exception ex) {
                    callback.onFailure(new SpotException(ex));
                }

                return null;
            }
        });
    }

    /**
     * This method passes the SSO token to the SDK in order to complete the SSO flow.
     *
     * @param ssoToken the SSO token
     * @param callback a callback object of type {@link SpotCallback} that receives
     * a {@link CompleteSSOResponse} or an error
     */
    public static void completeSSO(String ssoToken, final SpotCallback<CompleteSSOResponse> callback) {
        LandaZoSdkManager.Companion.getInstance().completeSSO(ssoToken, new Function1<LandaZoResponse<CompleteSSOResponse>, Unit>() {
            @Override
            public Unit invoke(LandaZoResponse<CompleteSSOResponse> response) {
                try {
                    if (response instanceof LandaZoResponse.Success) {
                        CompleteSSOResponse data = ((LandaZoResponse.Success<CompleteSSOResponse>) response).getData();
                        callback.onSuccess(data);
                    }
                    if (response instanceof LandaZoResponse.Error) {
                        Throwable error = ((LandaZoResponse.Error) response).getError();
                        callback.onFailure(new SpotException(error));
                    }
                } catch (Exception ex) {
                    callback.onFailure(new SpotException(ex));
                }

                return null;
            }
        });
    }

    /**
     * This method requests a pre-conversation fragment from the SDK according to the params passed;
     * the callback receives either the fragment or an error.
     *
     * @param postId the post id
     * @param options the conversation options
     * @param callback receives the fragment or an error
     */
    public static void getPreConversationFragment(String postId, ConversationOptions options, final SpotCallback<Fragment> callback) {
        LandaZoSdkManager.Companion.getInstance().getPreConversationFragment(postId, options, new Function1<LandaZoResponse<Fragment>, Unit>() {
            @Override
            public Unit invoke(LandaZoResponse<Fragment> response) {
                // Unlike the SSO methods, this one has no catch. Any response other than Success
                // is cast to Error, and an exception from the cast or from the callback propagates
                // out of invoke.
                if (response instanceof LandaZoResponse.Success) {
                    callback.onSuccess(((LandaZoResponse.Success<Fragment>) response).getData());
                } else {
                    Throwable error = ((LandaZoResponse.Error) response).getError();
                    callback.onFailure(new SpotException(error));
                }

                return null;
            }
        });
    }

    /**
     * This method requests a pre-conversation fragment from the SDK according to the params passed;
     * the callback receives either the fragment or an error.
     *
     * @param postId the post id
     * @param options the conversation options
     * @param callback receives the fragment or an error
     * @param spotLayoutListener the layout listener passed to the SDK
     */
    public static void getPreConversationFragment(String postId, ConversationOptions options, final SpotCallback<Fragment> callback, final SpotLayoutListener spotLayoutListener) {
        // The layout listener goes straight to the manager. This wrapper does not check it for
        // null.
        LandaZoSdkManager.Companion.getInstance().getPreConversationFragment(postId, options, spotLayoutListener, new Function1<LandaZoResponse<Fragment>, Unit>() {
            @Override
            public Unit invoke(LandaZoResponse<Fragment> response) {
                if (response instanceof LandaZoResponse.Success) {
                    callback.onSuccess(((LandaZoResponse.Success<Fragment>) response).getData());
                } else {
                    Throwable error = ((LandaZoResponse.Error) response).getError();
                    callback.onFailure(new SpotException(error));
                }

                return null;
            }
        });
    }

    /**
     * This method requests a pre-conversation fragment from the SDK with default conversation options;
     * the callback receives either the fragment or an error.
     *
     * @param postId the post id
     * @param callback receives the fragment or an error
     * @param spotLayoutListener the layout listener passed to the SDK
     */
    public static void getPreConversationFragment(String postId, final SpotCallback<Fragment> callback, final SpotLayoutListener spotLayoutListener) {
        // A fresh default ConversationOptions is built on every call, so callers of this overload
        // cannot change the options.
        LandaZoSdkManager.Companion.getInstance().getPreConversationFragment(postId, new ConversationOptions.Builder().build(), spotLayoutListener, new Function1<LandaZoResponse<Fragment>, Unit>() {
            @Override
            public Unit invoke(LandaZoResponse<Fragment> response) {
                if (response instanceof LandaZoResponse.Success) {
                    callback.onSuccess(((LandaZoResponse.Success<Fragment>) response).getData());
                } else {
                    Throwable error = ((LandaZoResponse.Error) response).getError();
                    callback.onFailure(new SpotException(error));
                }

                return null;
            }
        });
    }

    public static void getUserStatus(final SpotCallback<UserStatus> callback) {
        LandaZoSdkManager.Companion.getInstance().userStatus(new Function1<LandaZoResponse<UserStatus>, Unit>() {
            @Override
            public Unit invoke(LandaZoResponse<UserStatus> response) {
                // As with the fragment requests, there is no catch. Anything that is not Success
                // is treated as Error.
                if (response instanceof LandaZoResponse.Success) {
                    callback.onSuccess(((LandaZoResponse.Success<UserStatus>) response).getData());
                } else {
                    Throwable error = ((LandaZoResponse.Error) response).getError();
                    callback.onFailure(new SpotException(error));
                }

                return null;
            }
        });
    }

    /**
     * The delegate is forwarded unchanged. Any replacement or clearing behaviour is decided by the
     * manager.
     */
    public static void setLoginDelegate(LoginDelegate loginDelegate) {
        LandaZoSdkManager.Companion.getInstance().setLoginDelegate(loginDelegate);
    }

    public static void logout(final SpotVoidCallback callback) {
        LandaZoSdkManager.Companion.getInstance().logout(new Function1<LandaZoResponse<kotlin.Unit>, Unit>() {
            @Override
            public Unit invoke(LandaZoResponse<kotlin.Unit> response) {
                try {
                    // The else-if makes onSuccess and the Error branch exclusive for a single
                    // response. The catch below still turns an exception thrown by onSuccess into
                    // onFailure.
                    if (response instanceof LandaZoResponse.Success) {
                        callback.onSuccess();
                    } else if (response instanceof LandaZoResponse.Error) {
                        Throwable error = ((LandaZoResponse.Error) response).getError();
                        callback.onFailure(new SpotException(error));
                    }
                } catch (Exception ex) {
                    callback.onFailure(new SpotException(ex));
                }

                return null;
            }
        });
    }
}
