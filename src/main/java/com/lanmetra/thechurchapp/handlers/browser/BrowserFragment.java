/*
 * Hosts a WebView that shows either inline HTML content or a URL taken from the navigation
 * handler, with an optional bar of back, forward, reload and actions buttons. onCreateView sets up
 * the web view first, then reads the handler URI and intent extras, applies modifier words and
 * loads the page; the listener and client classes of this package call back into the
 * package-private members. Every link the page follows passes through handleUrlLoad, which tries a
 * fixed chain of handlers for media, phone, email, internal-browser, generic lanmetra and YouTube
 * links. The display flags are shared state: defaults, then switched on by modifiers, then
 * overwritten by parameters of internal-browser links.
 */
package com.lanmetra.thechurchapp.handlers.browser;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lanmetra.thechurchapp.R;
import com.lanmetra.thechurchapp.handlers.common.HandlerFragment;
import com.lanmetra.thechurchapp.handlers.common.HandlerHolder;
import com.lanmetra.thechurchapp.handlers.common.NavigationHandler;
import com.lanmetra.util.AppStorage;
import com.lanmetra.util.AppUtils;
import com.lanmetra.util.TextHelper;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserFragment extends HandlerFragment
{
  /**
   * Each flag also serves as the fallback when an internal-browser link omits its parameter, so a
   * link only changes the flags it names.
   */
  private boolean hideNavBar = false;
  private boolean showTabBar = true;
  private boolean showBrowserBar = false;
  private boolean clickOpensExternalBrowser = false;
  private boolean interceptBackButton = false;
  private String url;
  private String title;
  private String content;
  private boolean pageLoaded = false;

  WebView webView;

  public BrowserFragment(NavigationHandler handler)
  {
    super(handler);
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.browser;
  }

  /**
   * Matches the whole href case-insensitively and returns the first group, or defaultValue when
   * the href doesn't match as a whole or the regex has no group.
   */
  protected String extractGroup(String href, String regex, String defaultValue)
  {
    Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(href);
    return matcher.matches() && matcher.groupCount() > 0 ? matcher.group(1) : defaultValue;
  }

  /**
   * The greedy .+ makes the last link= win, and the group takes every character up to the next &.
   * For example, internalBrowser?link=page%2F1&title=Home gives page%2F1, still encoded; with no
   * link the result is about:blank, which launchUrl skips.
   */
  private String parseLink(String href)
  {
    return extractGroup(href, ".+link=([.[^&]]+)&*.*", "about:blank");
  }

  /**
   * An absent key makes the default come back as 1 or 0 and be parsed again, so the result equals
   * defaultValue; a parse failure is logged and also leaves defaultValue.
   */
  private boolean getBooleanParam(String href, String pattern, boolean defaultValue)
  {
    boolean value = defaultValue;
    try
    {
      String string = extractGroup(href, pattern, defaultValue ? "1" : "0");
      value = new Integer(string).intValue() != 0;
    }
    catch(NumberFormatException e)
    {
      Log.e("BrowserFragment", e.toString());
    }
    return value;
  }

  /**
   * Decodes the value, so title=My%20Page gives My Page; an absent title gives an empty string.
   */
  private String parseTitle(String href)
  {
    String title = extractGroup(href, ".+title=([.[^&]]+)&*.*", "");
    return URLDecoder.decode(title);
  }

  /**
   * Each parser passes the current field as its default, so hideNavBar=1 sets the flag,
   * hideNavBar=0 clears it and no parameter keeps it.
   */
  private boolean parseHideNavBar(String href)
  {
    return getBooleanParam(href, ".+hideNavBar=([0-1])&*.*", hideNavBar);
  }

  private boolean parseShowTabBar(String href)
  {
    return getBooleanParam(href, ".+showTabBar=([0-1])&*.*", showTabBar);
  }

  private boolean parseShowBrowserBar(String href)
  {
    return getBooleanParam(href, ".+showBrowserBar=([0-1])&*.*", showBrowserBar);
  }

  private boolean parseClickOpensExternal(String href)
  {
    return getBooleanParam(href, ".+clickOpensExternalBrowser=([0-1])&*.*", clickOpensExternalBrowser);
  }

  private boolean parseInterceptBackButton(String href)
  {
    return getBooleanParam(href, ".+interceptBackButton=([0-1])&*.*", interceptBackButton);
  }

  /**
   * The handler is created from handlerName and url, then every params entry is copied into its
   * extras; null params adds none.
   */
  private HandlerHolder buildHolder(String name, String handlerName, String url, HashMap<String, String> params)
  {
    HandlerHolder holder = new HandlerHolder(false);
    holder.setTitle(name);
    holder.setHandler(NavigationHandler.createFromString(handlerName, url));
    if(params != null)
    {
      Set<Map.Entry<String, String>> fields = params.entrySet();
      for(Map.Entry<String, String> field : fields)
      {
        holder.getHandler().addExtra(field.getKey(), field.getValue());
      }
    }

    return holder;
  }

  /**
   * Tries to consume a back press. With interceptBackButton set the activity is finished and false
   * is returned; otherwise the web view goes back one page and true is returned, or false when
   * there is no history.
   */
  @Override
  public boolean isLoadingDisabled()
  {
    boolean handled = false;
    if(!finishIfRequested() && webView.canGoBack())
    {
      webView.goBack();
      handled = true;
    }
    return handled;
  }

  @Override
  public void showLoading()
  {
    // After the first page has finished, calls no longer reach the superclass.
    if(!pageLoaded)
      super.showLoading();
  }

  private boolean finishIfRequested()
  {
    boolean handled = false;
    if(interceptBackButton)
    {
      getActivity().finish();
      handled = true;
    }

    return handled;
  }

  /**
   * Logs code, URL and description, then shows a short toast joining the localized apology with
   * the description; the web view is left as it is.
   */
  void showLoadError(WebView view, int errorCode, String description, String failingUrl)
  {
    Log.e("BrowserFragment", String.format("Loading page: %s failed with error code: %d. %s", failingUrl, errorCode, description));
    String error = getActivity().getString(R.string.error_sorry);
    Toast.makeText(getActivity(), error + " " + description, Toast.LENGTH_SHORT).show();
  }

  /**
   * Returning true stops the web view from loading url itself. handleUrl runs first and may
   * already have launched an intent or handler; only URLs that fail all three checks are loaded in
   * place, after a message names them.
   */
  boolean handleUrlLoad(WebView view, String url)
  {
    boolean handled = false;
    // Media, video and app links open in their handlers; other lanmetra and sPub links are kept
    // from the web view even when no handler takes them.
    if(handleUrl(url) || isLanmetraUrl(url) || isSPubUrl(url))
    {
      handled = true;
    }
    else
    {
      AppUtils.handleMessage(getActivity(), "Loading URL: " + url);
    }
    return handled;
  }

  /**
   * Called by the web view client when a page finishes; the page's own title is used only when no
   * title extra was given, and pageLoaded then stops showLoading from acting.
   */
  final void onPageLoaded(WebView view, String url)
  {
    Log.i("BrowserFragment", "onPageFinished()");
    if(TextHelper.isEmpty(this.title))
      setActivityTitle(view.getTitle());
    showContent();

    pageLoaded = true;
    view.requestFocus(View.FOCUS_DOWN);
  }

  /**
   * Handlers are tried in this order and the first that returns true ends the chain, each acting
   * as a side effect. The internal-browser check must stay ahead of handleLanmetraLink, since an
   * internalBrowser link with link= first also matches the generic lanmetra pattern. The media
   * checks find the extension anywhere in the string.
   */
  protected boolean handleUrl(String href)
  {
    return openAudio(href) || openVideoMp4(href) || openVideo3gp(href) || handlePhoneLink(href) || handleEmailLink(href) ||
        handleInternalBrowserLink(href) || handleLanmetraLink(href) || handleYoutubeLink(href);
  }

  /**
   * Decodes url and skips an empty result or about:blank, the fallback of parseLink. The target
   * opens through a new handler named externalBrowser or internalBrowser, chosen by
   * clickOpensExternalBrowser, which the caller sets just before.
   */
  private void launchUrl(String url)
  {
    String unescapedUrl = URLDecoder.decode(url);
    if(!TextHelper.isNullOrEmpty(unescapedUrl) && !unescapedUrl.toLowerCase().equals("about:blank"))
    {
      String name = clickOpensExternalBrowser ? "externalBrowser" : "internalBrowser";
      HandlerHolder holder = buildHolder(name, name, unescapedUrl, null);
      NavigationHandler.launchHandler("BrowserFragment", holder.resolveHandler(), getActivity());
    }
  }

  /**
   * Words of the modifier extra are split on whitespace and lower-cased, so ShowBrowserBar counts
   * too. Modifiers only switch flags on, unknown words are ignored, and with no extra nothing is
   * changed or refreshed.
   */
  private void applyModifiers()
  {
    String modifierString = getActivity().getIntent().getStringExtra("modifier");
    if(modifierString != null && !modifierString.equals(""))
    {
      String[] modifiers = modifierString.split("\\s+");

      for(int i = 0; i < modifiers.length; i++)
      {
        String modifier = modifiers[i].toLowerCase();

        if(modifier.equals("hidenavbar"))
        {
          hideNavBar = true;
        }
        else if(modifier.equals("showtabbar"))
        {
          showTabBar = true;
        }
        else if(modifier.equals("showbrowserbar"))
        {
          showBrowserBar = true;
        }
      }

      // refresh the browser bar after the modifiers have been applied
      refreshBrowserBar();
    }
  }

  /**
   * The explicit MIME type lets the system pick a viewer for the file; callers then report the URL
   * as handled so the web view doesn't load it.
   */
  private void openWithIntent(String url, String type)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.parse(url), type);
    getActivity().startActivity(intent);
  }

  /**
   * True when .mp3 occurs anywhere in the URL, compared case-sensitively.
   */
  private boolean openAudio(String url)
  {
    boolean handled = false;
    if(url.contains(".mp3"))
    {
      openWithIntent(url, "audio/mp3");
      handled = true;
    }
    return handled;
  }

  private boolean openVideoMp4(String url)
  {
    boolean handled = false;
    if(url.contains(".mp4"))
    {
      openWithIntent(url, "video/mp4");
      handled = true;
    }
    return handled;
  }

  private boolean openVideo3gp(String url)
  {
    boolean handled = false;
    if(url.contains(".3gp"))
    {
      openWithIntent(url, "video/3gp");
      handled = true;
    }
    return handled;
  }

  /**
   * Splits on & and each part on =; a part without = maps to an empty string, only the text
   * between the first and second = is kept, and a repeated key keeps its last value. For example,
   * a=1&b gives {a=1, b=}; null or empty input gives an empty map.
   */
  private HashMap parseQueryParams(String url)
  {
    HashMap theMap = new HashMap();

    if(!TextHelper.isNullOrEmpty(url))
    {
      String[] params = url.split("&");
      for(int i = 0; i < params.length; i++)
      {
        String[] field = params[i].split("=");
        theMap.put(field[0], field.length > 1 ? field[1] : "");
      }
    }

    return theMap;
  }

  private boolean isLanmetraUrl(String url)
  {
    return Pattern.compile("lanmetra://(.*)", Pattern.CASE_INSENSITIVE).matcher(url).matches();
  }

  private boolean handleLanmetraLink(String url)
  {
    boolean handled = false;
    Pattern pattern = Pattern.compile("lanmetra://([a-zA-Z 0-9]+)\\?link=([.[^&]]+)&?(.*)", Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(url);
    if(matcher.matches())
    {
      handled = true;

      String name = matcher.group(1);
      String handlerName = name;
      String handlerUrl = matcher.group(2);
      String handlerParams = matcher.group(3);
      HashMap params = parseQueryParams(handlerParams);

      HandlerHolder holder = buildHolder(name, handlerName, URLDecoder.decode(handlerUrl), params);
      NavigationHandler.launchHandler("BrowserFragment", holder.resolveHandler(), getActivity());
    }
    return handled;
  }

  /**
   * Accepts only digits after number=; the number is what remains once the prefix is removed.
   */
  private boolean handlePhoneLink(String url)
  {
    boolean handled = false;
    Pattern pattern = Pattern.compile("lanmetra://phone\\?number=[0-9]+", Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(url);
    if(matcher.matches())
    {
      handled = true;
      String number = url.replace("lanmetra://phone?number=", "");
      AppUtils.dialPhone(getActivity(), number);
    }
    return handled;
  }

  /**
   * Needs subject, address and body in that order, the address holding an @ with a dot after it.
   * Each part is URL-decoded into a send intent shown through a chooser.
   */
  private boolean handleEmailLink(String url)
  {
    boolean handled = false;
    Pattern pattern = Pattern
        .compile("lanmetra://email\\?subject=(.+)&address=(.+@.+\\..+)&body=(.+)", Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(url);
    if(matcher.matches())
    {
      handled = true;
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.putExtra(Intent.EXTRA_EMAIL, new String[] {URLDecoder.decode(matcher.group(2)) });
      intent.putExtra(Intent.EXTRA_SUBJECT, URLDecoder.decode(matcher.group(1)));
      intent.putExtra(Intent.EXTRA_TEXT, URLDecoder.decode(matcher.group(3)));
      intent.setType("plain/text");

      String chooserTitle = getString(R.string.email_chooser);
      getActivity().startActivity(Intent.createChooser(intent, chooserTitle));
    }
    return handled;
  }

  private boolean isSPubUrl(String url)
  {
    return Pattern.compile("sPub://(.*)", Pattern.CASE_INSENSITIVE).matcher(url).matches();
  }

  /**
   * Every flag named in the URL is parsed before launchUrl, which reads clickOpensExternalBrowser
   * to pick the handler; flags not named keep their values.
   */
  private boolean handleInternalBrowserLink(String url)
  {
    boolean handled = false;
    Pattern pattern = Pattern.compile("lanmetra://internalBrowser\\?(.*)", Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(url);
    if(matcher.matches())
    {
      handled = true;

      String urlStr = parseLink(url);
      hideNavBar = parseHideNavBar(url);
      showTabBar = parseShowTabBar(url);
      showBrowserBar = parseShowBrowserBar(url);
      clickOpensExternalBrowser = parseClickOpensExternal(url);
      interceptBackButton = parseInterceptBackButton(url);
      String title = parseTitle(url);

      updateBrowserBarVisibility(title);

      launchUrl(urlStr);
    }
    return handled;
  }

  /**
   * The whole URL, query included, goes to a plain view intent for the system to resolve.
   */
  private boolean handleYoutubeLink(String url)
  {
    boolean handled = false;
    Pattern pattern = Pattern.compile("vnd.youtube:([^\\?]+)?.*", Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(url);
    if(matcher.matches())
    {
      handled = true;
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      getActivity().startActivity(intent);
    }
    return handled;
  }

  /**
   * Without a handler URI an error is shown and the extras are not read. Local URLs are rewritten
   * by AppStorage. showBrowserBar is overwritten from the handler name here, so applyModifiers
   * must run afterwards to still be able to turn the bar on.
   */
  private void readIntentExtras()
  {
    url = null;
    Uri uri = handler.getUri();
    if(uri != null)
      url = uri.toString();

    if(url == null)
    {
      showError();
    }
    else
    {
      if(AppStorage.isLocalUrl(url))
        url = AppStorage.toLocalUrl(url).toString();

      Log.d("BrowserFragment", "Original URL: " + url);

      Intent intent = getActivity().getIntent();
      title = intent.getExtras().getString("title");
      content = intent.getExtras().getString("content");
      showBrowserBar = handler.getName().contains("showBrowserBar");
    }
  }

  private void refreshBrowserBar()
  {
    updateBrowserBarVisibility(null);
  }

  private WebViewClient createWebViewClient()
  {
    BrowserWebViewClient client = new BrowserWebViewClient(this, this);
    return client;
  }

  /**
   * Needs webView set, since updateNavButtons and the touch listener use it.
   */
  private void setupBrowserBar()
  {
    View bar = findView(R.id.browser_bar);
    ImageButton backButton = (ImageButton)bar.findViewById(R.id.browser_back);
    ImageButton forwardButton = (ImageButton)bar.findViewById(R.id.browser_forward);
    ImageButton reloadButton = (ImageButton)bar.findViewById(R.id.browser_refresh);
    ImageButton actionsButton = (ImageButton)bar.findViewById(R.id.browser_actions);

    updateNavButtons();

    webView.setOnTouchListener(createTouchListener());
    backButton.setOnClickListener(createBackListener());
    forwardButton.setOnClickListener(createForwardListener());
    reloadButton.setOnClickListener(createReloadListener());
    actionsButton.setOnClickListener(createActionsListener());
  }

  /**
   * A layout without the bar view is skipped; otherwise showBrowserBar alone decides between
   * visible and gone.
   */
  private void updateBrowserBarVisibility(String title)
  {
    View bar = findView(R.id.browser_bar);
    if(bar != null)
      bar.setVisibility(showBrowserBar ? View.VISIBLE : View.GONE);
  }

  /**
   * Must run before anything else touches webView; installing the BrowserWebViewClient routes
   * every followed link through handleUrlLoad.
   */
  private void setupWebView()
  {
    webView = (WebView)contentView.findViewById(R.id.browser_webview);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    webView.getSettings().setPluginsEnabled(true);
    webView.setWebViewClient(createWebViewClient());
    webView.getSettings().setDefaultTextEncodingName("utf-8");
    webView.getSettings().setBuiltInZoomControls(false);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
    webView.getSettings().setSupportZoom(true);
    webView.requestFocus(View.FOCUS_DOWN);
  }

  private View.OnTouchListener createTouchListener()
  {
    return new WebViewTouchListener(this);
  }

  /**
   * Falls back to the raw URL when no title extra is set.
   */
  private void showHeaderTitle()
  {
    if(TextHelper.isNotEmpty(this.title))
      setActivityTitle(title);
    else
      setActivityTitle(this.url);
  }

  /**
   * Inline content wins over the URL; it is base64-encoded into a data URL labelled utf-8 and
   * shown at once, while a URL load is shown when onPageLoaded runs.
   */
  private void loadContent()
  {
    if(TextHelper.isNotEmpty(content))
    {
      String base64Content = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
      String pageData = String.format("data:text/html;charset=utf-8;base64,%s", base64Content);
      webView.loadUrl(pageData);
      showContent();
    }
    else
    {
      Log.i("BrowserFragment", "Loading url in webView: " + url);
      webView.loadUrl(url);
    }
  }

  /**
   * Called after each button and on every touch, so the enabled state follows navigation by links
   * too.
   */
  final void updateNavButtons()
  {
    ImageButton backButton = (ImageButton)contentView.findViewById(R.id.browser_back);
    ImageButton forwardButton = (ImageButton)contentView.findViewById(R.id.browser_forward);
    backButton.setEnabled(webView.canGoBack());
    forwardButton.setEnabled(webView.canGoForward());
  }

  /**
   * The order of actions must match the indexes in ActionsDialogListener: 0 open, 1 mail, 2 and 3
   * post.
   */
  final void showActionsDialog()
  {
    final String[] actions = {"Open in Browser",
        "Mail Link to this Page",
        "Post Link to Twitter",
        "Post Link to Facebook"};
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("Actions");
    builder.setItems(actions, new ActionsDialogListener(this))
        .setNegativeButton("Cancel", new CancelClickListener(this));
    builder.show();
  }

  private View.OnClickListener createForwardListener()
  {
    return new ForwardClickListener(this);
  }

  private View.OnClickListener createReloadListener()
  {
    return new ReloadClickListener(this);
  }

  private View.OnClickListener createActionsListener()
  {
    return new ActionsClickListener(this);
  }

  private View.OnClickListener createBackListener()
  {
    return new BackClickListener(this);
  }

  /**
   * Order matters: the web view must exist before the rest, modifiers follow readIntentExtras so
   * they can add to its flags, and loading comes last.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Log.i("BrowserFragment", "onCreateView()");
    View v = super.onCreateView(inflater, container, savedInstanceState);

    setupWebView();

    readIntentExtras();
    applyModifiers();
    showHeaderTitle();
    setupBrowserBar();
    refreshBrowserBar();
    loadContent();
    return v;
  }
}
