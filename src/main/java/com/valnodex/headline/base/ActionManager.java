/*
 * Carries out server-described actions held in Feed.Envelope messages against the currently bound
 * activity: opening URLs or article routes, showing dialogs and overlays, posting requests and
 * sharing. Every action is queued by dispatch as an MSG_ACTION message; handleMessage passes it to
 * handleAction, which picks a method by envelope kind. Many actions chain follow-up envelopes by
 * dispatching again, and report outcomes to the request's callback through queued MSG_CALLBACK
 * messages. bindActivity must run before anything executes, and share state spans share, the
 * MSG_SHARE reply and the next bindActivity.
 */
package com.valnodex.headline.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ralreza.library.util.ImageLoader;
import com.ralreza.library.utils.MarketUtils;
import com.elvetor.baizhuan.R;
import com.valnodex.headline.data.ActionRequest;
import com.valnodex.headline.data.proto.Feed;
import com.valnodex.headline.data.proto.AppProto;
import com.valnodex.headline.data.proto.RouteProto;
import com.valnodex.headline.data.proto.ShareProto;
import com.valnodex.headline.error.ApiException;
import com.valnodex.headline.event.MessageHandler;
import com.valnodex.headline.net.BytesCallback;
import com.valnodex.headline.net.HttpClient;
import com.valnodex.headline.ui.dialog.DismantleRedDialog;
import com.valnodex.headline.ui.dialog.PlaneDialog;
import com.valnodex.headline.ui.dialog.PopupDialog;
import com.valnodex.headline.ui.dialog.ProgressDialog;
import com.valnodex.headline.ui.widget.HLPopupLayout;
import com.valnodex.headline.ui.widget.share.ShareBarDialog;
import com.valnodex.headline.support.ShareHandler2;
import com.valnodex.headline.support.ToastUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class ActionManager implements MessageHandler.MessageCallback {

  private final String tag = "ActionManager";

  /**
   * Message codes handled in handleMessage: MSG_ACTION runs a request, MSG_SHARE carries a share
   * reply or failure, MSG_DISMISS closes the progress dialog and may dispatch a follow-up, and
   * MSG_CALLBACK invokes a result callback.
   */
  private final int MSG_ACTION = 1;
  private final int MSG_SHARE = 2;
  private final int MSG_DISMISS = 3;
  private final int MSG_CALLBACK = 4;

  /**
   * Created in the constructor with this as its callback, so every queued message comes back to
   * handleMessage.
   */
  private MessageHandler handler;

  private final ImageLoader imageLoader;
  private final AppDataCache cache;
  private Navigator listener;
  private HttpClient httpClient;

  /**
   * Payload of the share in progress. It is set only by share and cleared by bindActivity or a
   * failed MSG_SHARE reply; lastAction is assigned alongside it, so lastAction is non-null
   * whenever this is.
   */
  private Feed.Envelope.Payload shareAction;
  private ActionRequest lastAction;
  /**
   * Held weakly so the manager does not keep a finished activity alive; readers fetch it afresh
   * and stop if it has been cleared.
   */
  private WeakReference<AppCompatActivity> activityRef;
  /**
   * Shown by sendRequest when the body asks for it, then dismissed and cleared by MSG_DISMISS.
   */
  private ProgressDialog progressDialog;
  /**
   * Latest red-packet dialog; DismantleRedListener updates it when the dismantle request answers
   * and skips the update if it is null.
   */
  private DismantleRedDialog redDialog;

  public ActionManager(ImageLoader imageLoader, AppDataCache cache) {
    this.imageLoader = imageLoader;
    this.cache = cache;
    this.handler = new MessageHandler();
    this.handler.setCallback(this);
  }

  public void setListener(Navigator listener) {
    this.listener = listener;
  }

  public void setHttpClient(HttpClient client) {
    this.httpClient = client;
  }

  /**
   * Entry point for all actions, follow-ups included; a null request or envelope is dropped.
   * Queuing instead of calling handleAction directly lets an envelope delay itself.
   */
  public void dispatch(ActionRequest request) {
    if(request == null || request.envelope == null) return;

    // A positive category value becomes the delay argument, so 500 queues the action with a delay
    // of 500; zero or a negative value queues it without delay.
    if (request.envelope.getCategoryValue() > 0) {
      handler.sendMessageDelayed(handler.obtainMessage(MSG_ACTION, request), request
          .envelope.getCategoryValue());
    } else {
      handler.sendMessage(handler.obtainMessage(MSG_ACTION, request));
    }
  }

  public void bindActivity(AppCompatActivity activity) {

    // last is null on the first bind or after the previous activity was collected.
    AppCompatActivity last = activityRef == null ? null : activityRef.get();
    // Returning to the same activity after a share: run the follow-up action
    if (last == activity && shareAction != null) {
      // The follow-up is the payload's feed envelope, run 600 later through MSG_ACTION;
      // lastAction's callback is then reported as successful, since returning to the same activity
      // counts as a finished share.
      handler.sendMessageDelayed(handler.obtainMessage(MSG_ACTION, new ActionRequest(
              shareAction.getFeed(), null)),
          600);
      if(lastAction.callback != null) {
        lastAction.callback.setResult(true);
        handler.sendObject(MSG_CALLBACK, lastAction.callback);
      }
    } else {
      // A different activity only rebinds; a pending share is then dropped by the reset below with
      // no follow-up and no callback.
      activityRef = new WeakReference<>(activity);
    }

    // Cleared in both branches so one share triggers at most one follow-up.
    shareAction = null;
  }

  /**
   * Runs only while a bound activity is still alive; otherwise the request and its callback are
   * dropped silently. Kinds not listed do nothing.
   */
  public void handleAction(ActionRequest request) {
    if(activityRef == null)
      return;

    AppCompatActivity activity = activityRef.get();
    if (activity == null || request == null || request.envelope == null) return;

    switch (request.envelope.getKind()) {
      case OPENURLOUTSIDEPARAMS:
        openUrl(activity, request);
        break;
      case ROUTEPARAMS:
        openRoute(activity, request);
        break;
      case POPUPPARAMS:
        showPopup(activity, request);
        break;
      case IMAGEHUDPARAMS:
        showImageHud(activity, request);
        break;
      case SHAREPARAMS:
        share(request);
        break;
      case ALERTPARAMS:
        showAlert(activity, request);
        break;
      case TEXTHUDPARAMS:
        showTextHud(activity, request);
        break;
      case REQUESTPARAMS:
        sendRequest(activity, request);
        break;
      case SCOREPARAMS:
        showMarketDialog(activity,request);
        break;
      case POPUPREDPACKPARAMS1:
        showRedPack(activity,request);
        break;
      default:
        break;
    }
  }

  /**
   * The URL comes from the banner title. The callback fires only after a matching activity was
   * found and started; an empty URL, no handler app or any exception leaves it unfired.
   */
  private void openUrl(AppCompatActivity activity, ActionRequest request){
    Feed.Envelope envelope = request.envelope;
    if(envelope == null)return;
    String url = envelope.getBanner().getTitle();
    if(!TextUtils.isEmpty(url)) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        if(intent.resolveActivity(activity.getPackageManager()) != null) {
          activity.startActivity(intent);
          if(request.callback != null) {
            request.callback.setResult(true);
            handler.sendObject(MSG_CALLBACK, request.callback);
          }
        }

      }catch (Exception e){

      }

    }
  }

  /**
   * Stores the dialog in redDialog so the listener's onResult, run when the dismantle request
   * answers, can show the result in it.
   */
  private void showRedPack(AppCompatActivity activity,ActionRequest request){
    Feed.Envelope envelope = request.envelope;
    if(envelope == null)return;
    Feed.Envelope.Source redPack = envelope.getBanner2();
    if(redPack != null) {
      redDialog = DismantleRedDialog.showRedPacket(activity.getSupportFragmentManager(),
              redPack, false, false,
              new DismantleRedListener(redPack));
    }
  }

  /**
   * Reports success as soon as the dialog is shown, before the user picks a button; only the
   * positive button opens the market.
   */
  private void showMarketDialog(AppCompatActivity activity,ActionRequest request){
    Feed.Envelope envelope = request.envelope;
    if(envelope == null)return;
    PlaneDialog.showDialog(activity.getSupportFragmentManager(), null, null, activity
            .getString(R.string.market_dialog_title), envelope.getExtra()
            .getLabel(), null, activity
            .getString(R.string.market_dialog_positive), activity
            .getString(R.string.market_dialog_negative), true, false, new PlaneDialog
            .ButtonListener() {
      @Override
      public void onNegativeClick(PlaneDialog fragment) {
        fragment.dismiss();
      }

      @Override
      public void onPositiveClick(PlaneDialog fragment) {
        fragment.dismiss();
        MarketUtils.openMarket(activity);
      }
    });

    if(request.callback != null) {
      request.callback.setResult(true);
      handler.sendObject(MSG_CALLBACK, request.callback);
    }
  }

  /**
   * Posts the body's data bytes to the body's key and routes the outcome through MSG_DISMISS,
   * which closes the progress dialog and dispatches a follow-up envelope: thumbnail on success,
   * cover on failure.
   */
  private void sendRequest(AppCompatActivity activity, ActionRequest request) {
    Feed.Envelope envelope = request.envelope;
    if (envelope == null) return;

    final Feed.Envelope.Body body = envelope.getAudio();
    String url = body.getKey();
    // A key not starting with http, which also covers https, is treated as a path on the fixed
    // service host, so a key task/done becomes that base URL followed by task/done.
    if (!url.startsWith("http")) {
      url = "http://api.service.example/" + url;
    }
    httpClient.post(url, body.getData().toByteArray(), new BytesCallback() {
      @Override public void onSuccess(int code, String msg, byte[] data, String dispatcher)
          throws IOException {
        // Only code 1 counts as success; any other code takes the failure path with a null
        // exception.
        if (code == 1) {
          if(request.callback != null){
            request.callback.setResult(true);
            request.callback.setData(data);
            handler.sendObject(MSG_CALLBACK, request.callback);
          }
          handler.sendObject(MSG_DISMISS, body.getThumbnail());
        } else {
          onFailure(null);
        }
      }

      @Override public void onFailure(Exception e) {
        // This first dismiss only closes the progress dialog; the second one, carrying the cover
        // envelope, dispatches the failure follow-up.
        handler.sendObject(MSG_DISMISS, null);
        if(request.callback != null){
          request.callback.setResult(false);
          handler.sendObject(MSG_CALLBACK, request.callback);
        }
        handler.sendObject(MSG_DISMISS, body.getCover());
      }
    });

    // The progress dialog is created after the post is issued, only for an enabled body, and is
    // skipped when the fragment manager's state is already saved.
    if (body.getEnabled()) {
      FragmentManager manager = activity.getSupportFragmentManager();
      if (manager == null || manager.isStateSaved()) return;
      progressDialog = ProgressDialog.newInstance();
      progressDialog.showSafely(manager, "REQUEST");
    }
  }

  /**
   * Opens the article detail through the Navigator, reports success at once, then chains the
   * article's poster envelope through dispatch so any delay it carries applies.
   */
  private void openRoute(AppCompatActivity activity, ActionRequest actionRequest) {
    Feed.Envelope envelope = actionRequest.envelope;
    if (envelope == null) return;

    Feed.Envelope.Article2 article2 = envelope.getAttachment();
    // listener is not null-checked here, so setListener must have been called first.
    listener.openArticleDetail(activity, article2.getId());
    if(actionRequest.callback != null) {
      actionRequest.callback.setResult(true);
      handler.sendObject(MSG_CALLBACK, actionRequest.callback);
    }

    if (article2.hasPoster()) {
      dispatch(new ActionRequest(article2.getPoster(), null));
    }
  }

  /**
   * Does nothing unless the banner has a first link. The image loads asynchronously; the callback
   * gets whether PopupDialog reported the popup shown, or false on a load error, and a null bitmap
   * with no exception fires no callback.
   */
  private void showPopup(final AppCompatActivity activity, ActionRequest actionRequest) {
    final Feed.Envelope envelope = actionRequest.envelope;
    if (envelope == null) return;

    Feed.Envelope.Banner banner = envelope.getAuthor();
    if (banner.hasFirst()) {
      final RouteProto.Link link = banner.getFirst();
      imageLoader.load(link.getImage(), new ImageLoader.Callback() {
        @Override public void onLoaded(Bitmap bitmap, Exception e) {
          if (bitmap != null) {
            boolean show = PopupDialog.showBitmap(activity.getSupportFragmentManager(),
                bitmap,link.getPopupStyle(),link.getAutoDismissDelay(), link.getPopupOption(),link
                    .getMandatory(),new PopupListener(banner));
            if(actionRequest.callback != null) {
              actionRequest.callback.setResult(show);
              handler.sendObject(MSG_CALLBACK, actionRequest.callback);
            }
          } else if(e != null && actionRequest.callback != null) {
            actionRequest.callback.setResult(false);
            handler.sendObject(MSG_CALLBACK, actionRequest.callback);
          }
        }
      });
    }
  }

  /**
   * Overlays an HLPopupLayout on the activity's content view, using the photo's caption as image
   * source, its width as timeout and its ratio as background alpha. A size envelope, if present,
   * is dispatched on timeout. Exceptions inside the load callback are swallowed.
   */
  private void showImageHud(final AppCompatActivity activity, ActionRequest request) {
    Feed.Envelope envelope = request.envelope;
    if (envelope == null) return;

    final Feed.Envelope.Photo photo = envelope.getCaption();

    imageLoader.load(photo.getCaption(), new ImageLoader.Callback() {
      @Override public void onLoaded(Bitmap bitmap, Exception e) {
        try {
          if (bitmap != null) {
            HLPopupLayout popupLayout = new HLPopupLayout(activity);
            popupLayout.setImageBitmap(bitmap);
            popupLayout.setTimeout(photo.getWidth());
            popupLayout.setBackgroundAlpha(photo.getRatio());

            if (photo.hasSize()) {
              final Feed.Envelope action = photo.getSize();
              popupLayout.setTimeoutListener(new HLPopupLayout.TimeoutListener() {
                @Override public void onTimeout() {
                  dispatch(new ActionRequest(action, null));
                }
              });
            }

            ViewGroup container = activity.findViewById(android.R.id.content);
            container.addView(popupLayout);

            if(request.callback != null) {
              request.callback.setResult(true);
              handler.sendObject(MSG_CALLBACK, request.callback);
            }
          }else if(e != null && request.callback != null){
            request.callback.setResult(false);
            handler.sendObject(MSG_CALLBACK, request.callback);
          }
        }catch (Exception ignore){

        }
      }
    });
  }

  /**
   * Records payload and request for bindActivity, then takes share info from the server for the
   * PARAMS kind, with the reply arriving via ShareCallback and MSG_SHARE, or straight from the
   * payload's cover for RESPONSE. Any other kind leaves shareAction set until the next
   * bindActivity.
   */
  private void share(ActionRequest request) {
    Feed.Envelope envelope = request.envelope;
    if (envelope == null) return;

    this.shareAction = envelope.getDetail();
    this.lastAction = request;
    Feed.Envelope.Payload.Kind kind = shareAction.getMeta();

    if (kind == Feed.Envelope.Payload.Kind.PARAMS) {
      ShareProto.ShareInfoRequest request2 = shareAction.getBody();
      httpClient.post("http://api.service.example/share/getInfo2",request2.toByteArray(),new
          ShareCallback());
    } else if (kind == Feed.Envelope.Payload.Kind.RESPONSE) {
      handleShareInfo(shareAction.getCover());
    }
  }

  /**
   * Needs a first entry in the alert payload. Each button dispatches its own envelope if present
   * and dismisses only when that action's callback reports success; without an envelope it
   * dismisses at once. The outer callback gets whether the dialog was shown.
   */
  private void showAlert(AppCompatActivity activity, ActionRequest actionRequest) {
    Feed.Envelope envelope = actionRequest.envelope;
    if (envelope == null) return;

    final Feed.Envelope.Article article = envelope.getAlertPayload();
    if (!article.hasFirst()) return;

    boolean show = PlaneDialog.showForOrder(activity.getSupportFragmentManager(),
        article.getFirst(),false,new PlaneDialog.ButtonListener() {
          @Override public void onNegativeClick(final PlaneDialog fragment) {
            if(article.hasDeleted()){
              dispatch(new ActionRequest(article.getDeleted(), new ActionRequest.ActionCallback() {
                @Override protected void onResult(byte[] data, boolean success) {
                  if(success)fragment.dismiss();
                }
              }));
            }else {
              fragment.dismiss();
            }
          }

          @Override public void onPositiveClick(final PlaneDialog fragment) {
            if (article.hasBody()) {
              dispatch(new ActionRequest(article.getBody(), new ActionRequest.ActionCallback() {
                @Override protected void onResult(byte[] data, boolean success) {
                  if(success)fragment.dismiss();
                }
              }));
            }else {
              fragment.dismiss();
            }
          }
        });

    if(actionRequest.callback != null) {
      actionRequest.callback.setResult(show);
      handler.sendObject(MSG_CALLBACK, actionRequest.callback);
    }
  }

  /**
   * Shows the label as a short toast and reports success. The optional extra envelope is queued
   * with the subscription's priority as delay, going straight to MSG_ACTION and so skipping the
   * category delay that dispatch would apply.
   */
  private void showTextHud(AppCompatActivity activity, ActionRequest actionRequest) {
    Feed.Envelope envelope = actionRequest.envelope;
    if (envelope == null) return;

    Feed.Envelope.Subscription subscription = envelope.getLink();
    ToastUtils.showShort(activity, subscription.getLabel());
    if(actionRequest.callback != null) {
      actionRequest.callback.setResult(true);
      handler.sendObject(MSG_CALLBACK, actionRequest.callback);
    }

    if (subscription.hasExtra()) {
      handler.sendMessageDelayed(
          handler.obtainMessage(MSG_ACTION, new ActionRequest(subscription.getExtra(), null)),
          subscription.getPriority());
    }
  }

  /**
   * Each case checks the object's type first, so an unexpected object is ignored.
   */
  @Override public void handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_ACTION:
        if (msg.obj instanceof ActionRequest) {
          handleAction((ActionRequest) msg.obj);
        }
        break;
      case MSG_SHARE:
        if (msg.obj instanceof ShareProto.ShareEnvelope) {
          handleShareInfo((ShareProto.ShareEnvelope) msg.obj);
        } else {
          shareAction = null;
          if(lastAction != null && lastAction.callback != null) {
            lastAction.callback.setResult(false);
            handler.sendObject(MSG_CALLBACK, lastAction.callback);
          }
        }
        break;
      case MSG_DISMISS:
        if (progressDialog != null) {
          progressDialog.dismiss();
          progressDialog = null;
        }
        // A null object, as sent by the first failure dismiss, only closes the dialog.
        if (msg.obj instanceof Feed.Envelope) {
          dispatch(new ActionRequest(((Feed.Envelope) msg.obj), null));
        }
        break;
      case MSG_CALLBACK:
        if(msg.obj instanceof ActionRequest.ActionCallback){
          ((ActionRequest.ActionCallback) msg.obj).invoke();
        }
      default:
        break;
    }
  }

  /**
   * Needs a live, non-finishing activity and a cached global config with sharing enabled. BOOLBAR
   * shows the share bar dialog, SHAREINFO shares directly through ShareHandler2, and other types
   * do nothing.
   */
  private void handleShareInfo(ShareProto.ShareEnvelope envelope) {
    AppCompatActivity activity = activityRef.get();
    if (activity == null || activity.isFinishing()) return;
    AppProto.AppConfig config = cache.getGlobalConfig();
    if (config == null || !config.getShareEnabled()) return;

    ShareProto.ShareConfig shareConfig = config.getShareConfig();
    ShareProto.ShareEnvelope.ShareEnvelopeType type = envelope.getType();
    if (type == ShareProto.ShareEnvelope.ShareEnvelopeType.BOOLBAR) {
      ShareBarDialog dialog =
          new ShareBarDialog(activity, envelope.getShareInfo(), shareConfig, listener);
      dialog.show(activity.getSupportFragmentManager());
    } else if (type == ShareProto.ShareEnvelope.ShareEnvelopeType.SHAREINFO) {
      new ShareHandler2(shareConfig).share(activity, ShareHandler2.toShareConfig(envelope.getShareParams()));
    }
  }

  /**
   * Acts both as the dialog's listeners and as the callback of the dismantle request, so the reply
   * comes back to the object that holds the red packet and the chosen result.
   */
  private final class DismantleRedListener extends ActionRequest.ActionCallback
          implements DismantleRedDialog.ActionListener, DismantleRedDialog.DismantleListener {
    private final Feed.Envelope.Source redPack;
    private Feed.Envelope.Source.SourceInfo selectedResult;

    public DismantleRedListener(Feed.Envelope.Source redPack) {
      this.redPack = redPack;
    }

    @Override
    public void onDismantle(DismantleRedDialog fragment) {
      // Passes itself as callback, so the request's reply lands in onResult.
      dispatch(new ActionRequest(redPack.getImage(), this));
    }

    @Override
    public void onAction(DismantleRedDialog dialog) {
      dialog.dismiss();
      // Runs the stored result's article envelope, if a result was stored and carries one.
      if(selectedResult != null && selectedResult.hasArticle()){
        dispatch(new ActionRequest(selectedResult.getArticle(),null));
      }
    }

    @Override
    protected void onResult(byte[] data, boolean success) {
      // Parses the reply as SourceInfo; on success shows the author meta, keeps the response for
      // onAction and installs this as action listener. A parse error or failed request resets the
      // dialog to its dismantle state.
      if(redDialog == null) return;
      if(success) {
        try {
          Feed.Envelope.Source.SourceInfo response = Feed.Envelope.Source.SourceInfo.parseFrom(data);
          Feed.Envelope.Source.SourceInfo.Meta msg = response.getAuthor();
          redDialog.showResult(redPack.getTitle(),redPack.getSubtitle(),msg.getType(),msg.getValue(),msg.getKey());
          selectedResult = response;
          redDialog.setActionListener(this);
        }catch (Exception e){
          redDialog.resetDismantle();
        }
      } else {
        redDialog.resetDismantle();
      }
    }
  }


  /**
   * Turns the share-info reply into an MSG_SHARE message: a parsed ShareEnvelope on code 1,
   * otherwise an ApiException or the failure's exception, both of which handleMessage treats as
   * failure.
   */
  private final class ShareCallback implements BytesCallback {

    @Override
    public void onSuccess(int code, String msg, byte[] data, String dispatcher) throws IOException {
      if(code == 1){
        ShareProto.ShareEnvelope envelope = ShareProto.ShareEnvelope.parseFrom(data);
        handler.sendObject(MSG_SHARE,envelope);
      } else {
        handler.sendObject(MSG_SHARE,new ApiException(code,msg));
      }
    }

    @Override
    public void onFailure(Exception e) {
      handler.sendObject(MSG_SHARE,e);
    }
  }

  /**
   * Image click runs the banner's app link and close runs its deep link, each dismissing only once
   * the chained action reports success; with no link the popup just closes. Auto-dismiss runs the
   * deep link with no callback.
   */
  private final class PopupListener implements PopupDialog.PopupListener {
    private final Feed.Envelope.Banner banner;

    private PopupListener(Feed.Envelope.Banner banner) {
      this.banner = banner;
    }

    @Override public void onImageClick(final PopupDialog dialog) {
      if (banner.hasAppLink()) {
        dispatch(new ActionRequest(banner.getAppLink(), new ActionRequest.ActionCallback() {
          @Override protected void onResult(byte[] data, boolean success) {
            if(success) dialog.dismiss();
          }
        }));
      } else {
        dialog.dismiss();
      }
    }

    @Override public void onCloseClick(final PopupDialog dialog) {
      if(banner.hasDeepLink()) {
        dispatch(new ActionRequest(banner.getDeepLink(), new ActionRequest.ActionCallback() {
          @Override protected void onResult(byte[] data, boolean success) {
            if(success) dialog.dismiss();
          }
        }));
      } else {
        dialog.dismiss();
      }
    }

    @Override public void onAutoDismiss(PopupDialog dialog) {
      if(banner.hasDeepLink()){
        dispatch(new ActionRequest(banner.getDeepLink(),null));
      }
    }
  }

}
