/*
 * Decides whether the current caller may run guarded script content. A restriction is built either
 * from a script element's attributes or from plain user and role lists. authorize first filters by
 * HTTP method. It then accepts the caller on a matching user name, role or auth token, and
 * otherwise falls back to the configured authentication and authorization scripts. When the
 * element has children, execute runs them only after authorize succeeds and runs the delegate
 * taken by attachChild when it fails. A childless element must sit at the top of its script, and
 * when authorize denies an HTTP request it sets a challenge header and a 401 or 403 status.
 */
package SynoLix;

import java.util.Enumeration;
import java.util.Vector;

public class AccessRestriction implements AccessRule, Restriction
{
  /**
   * The constructor reads this restriction's name from the element through this, and that name
   * labels every ScriptException it throws.
   */
  static final ResourceName RESTRICT_TAG = new ResourceName("restrict", "rsb:restrict", "api:restrict", "arc:restrict");
  private String restrictionName = null;
  /**
   * Stays null when the restriction is built from user and role strings.
   */
  private ScriptElement element;
  /**
   * Handler of a child taken over by attachChild; execute runs it when a restriction with children
   * fails authorization.
   */
  private AccessRule delegate;
  /**
   * Each expression stays null unless its attribute or argument was given, and a null expression
   * skips that check in authorize.
   */
  private ExpressionNode roleExpression = null;
  private ExpressionNode userExpression = null;
  private ExpressionNode authTokenExpression = null;
  private ExpressionNode authSchemeExpression = null;
  private ExpressionNode methodExpression = null;
  /**
   * Set to false only by a visibility attribute equal to "local" in any case.
   */
  public boolean visible = true;
  /**
   * 1 when the element has at least one child, else 0; it chooses between guarding the children in
   * execute and setting an HTTP status on failure in authorize.
   */
  public int hasChildren = 0;
  /**
   * Message and detail of the latest script result; they are overwritten only when a script
   * returns at least one result, so they can hold values from an earlier call.
   */
  private String lookupResult = "";
  private String lookupDetail = "";
  /**
   * Taken from the script's path or the constructor argument; authorize cuts the base path off it
   * before passing it to the scripts as the resource.
   */
  private String resourcePath = null;

  public AccessRestriction(ScriptElement scriptElement)
    throws ScriptException
  {
    this.element = scriptElement;
    this.restrictionName = RESTRICT_TAG.getName(scriptElement);
    this.resourcePath = this.element.script.path;
    this.delegate = null;

    Vector children = this.element.getChildren();

    if ((children != null) && (children.size() > 0)) {
      this.hasChildren = 1;
    }
    // A childless restriction guards the whole script, so its parent must be the top-level marker;
    // any other placement throws.
    if (this.hasChildren == 0) {
      ScriptUtil.validate(scriptElement.getParent());

      if (!(scriptElement.getParent().handler instanceof TopLevelMarker)) {
        throw new ScriptException(getRestrictionName(), getRestrictionName() + " can only appear at the top of the script.", scriptElement);
      }
    }
    int i = 0;

    Enumeration attributes = scriptElement.attributes.elements();
    while (attributes.hasMoreElements()) {
      ScriptAttribute attribute = (ScriptAttribute)attributes.nextElement();
      String name = attribute.getName();
      String value = attribute.getValue();

      // Any attribute name starting with "user", such as "users", sets the user list, and a later
      // such attribute replaces an earlier one.
      if (name.toLowerCase().startsWith("user")) {
        this.userExpression = new ExpressionNode(value, this.element);
      } else if (name.equalsIgnoreCase("role")) {
        this.roleExpression = new ExpressionNode(value, this.element);
      } else if (name.equalsIgnoreCase("authtoken")) {
        this.authTokenExpression = new ExpressionNode(value, this.element);
      }
      else if (name.equalsIgnoreCase("visibility")) {
        this.visible = (!value.equalsIgnoreCase("local"));
      } else if (name.equalsIgnoreCase("authscheme")) {
        this.authSchemeExpression = new ExpressionNode(value, this.element);
      } else {
        if (!name.equalsIgnoreCase("method"))
          throw new ScriptException(getRestrictionName(), "Unknown attribute " + name + ".", scriptElement);
        this.methodExpression = new ExpressionNode(value, this.element);
      }

      i++;
    }
  }

  /**
   * Builds a restriction with no script element, so hasChildren stays 0 and execute does nothing;
   * empty user or role strings leave that check off.
   */
  public AccessRestriction(String users, String roles, String resourcePath)
    throws ScriptException
  {
    if (!PropertyUtil.isEmpty(users)) {
      this.userExpression = new ExpressionNode(users, null);
    }
    if (!PropertyUtil.isEmpty(roles)) {
      this.roleExpression = new ExpressionNode(roles, null);
    }

    this.resourcePath = resourcePath;
  }

  /**
   * The else binds to the authorize test, so a restriction with children runs them in order on
   * success and otherwise runs the delegate, if one is set; children with a null handler are
   * skipped.
   */
  @Override
  public void execute(ScriptContext context)
    throws ConnectorException
  {
    if (this.hasChildren == 1)
      if (authorize(context)) {
        Enumeration children = this.element.getChildren().elements();
        while (children.hasMoreElements()) {
          ScriptElement child = (ScriptElement)children.nextElement();
          AccessRule rule = (AccessRule)child.handler;

          if (rule != null)
            rule.execute(context);
        }
      }
      else if (this.delegate != null)
        this.delegate.execute(context);
  }

  public boolean authorize(ScriptContext context)
    throws ConnectorException
  {
    // Without an HTTP auth context, the method is read from the input item "data:httpmethod".
    AuthContext authContext = ContextHolder.current();
    String httpMethod = authContext == null ? context.getInput().get("data:httpmethod") : authContext.getRequest().getMethod();
    String allowedMethods = this.methodExpression == null ? null : this.methodExpression.evaluate(context);

    if (allowedMethods != null) {
      int matched = 0;
      String[] methods = PropertyUtil.splitTokens(allowedMethods, true, new char[0], true, true);

      if ((methods != null) && (methods.length > 0))
        for (int m = 0; (matched == 0) && (m < methods.length); m++) {
          // "*" matches any method, and other tokens go through PropertyUtil.matches against the
          // request method. For example, with tokens GET and POST and a POST request, the first
          // token gives 0, the second gives 1, and the loop stops.
          matched = ((PropertyUtil.equalsIgnoreCase("*", methods[m])) || (PropertyUtil.matches(httpMethod, methods[m]))) ? 1 : 0;
        }
      // A method mismatch returns at once, with no script calls, status or challenge header.
      if (matched == 0) {
        return false;
      }
    }
    boolean authorized = false;

    String users = this.userExpression == null ? null : this.userExpression.evaluate(context);

    String roles = this.roleExpression == null ? null : this.roleExpression.evaluate(context);
    String[] roleList = splitWithEscapes(roles);
    String[] tokens = this.authTokenExpression == null ? null : PropertyUtil.splitTokens(this.authTokenExpression.evaluate(context), true, new char[0], true, true);

    String userName = null;
    String authToken = null;

    boolean tokenInUrl = false;

    // The token is searched in this order: three headers, the "@"-prefixed request parameter, a
    // path segment starting with "@", and finally the state's token.
    if (authContext != null) {
      userName = authContext.getUserName();
      authToken = authContext.getRequest().getHeader(AuthKeys.tokenHeader);

      if (authToken == null) {
        authToken = authContext.getRequest().getHeader(AuthKeys.altTokenHeader);
      }
      if (authToken == null)
      {
        authToken = authContext.getRequest().getHeader(AuthKeys.legacyTokenHeader);
      }

      if (authToken == null)
      {
        authToken = authContext.getRequest().getParameter("@" + AuthKeys.authToken);
        String query = authContext.getRequest().getQueryString();
        // tokenInUrl is set only when the query string contains the parameter name; the path
        // lookup below also sets it.
        tokenInUrl = query != null && query.indexOf("@" + AuthKeys.authToken) >= 0;
      }

      if (authToken == null)
      {
        authToken = extractTokenFromPath(authContext);
        if (authToken != null)
          tokenInUrl = true;
      }
    }
    if (authToken == null) {
      authToken = context.state.authToken;
    }
    // User and role checks need a non-empty user name from the auth context; the token check
    // compares exact, case-sensitive strings.
    if (users != null) {
      if (!PropertyUtil.isEmpty(userName)) {
        authorized = PropertyUtil.containsValue(userName, splitWithEscapes(users));
      }
    }
    if ((roleList != null) && (!authorized) && (!PropertyUtil.isEmpty(userName))) {
      for (int m = 0; m < roleList.length; m++) {
        if (authContext.isUserInRole(roleList[m])) {
          authorized = true;
          break;
        }
      }

    }

    if ((tokens != null) && (!authorized) && (!PropertyUtil.isEmpty(authToken))) {
      for (int m = 0; m < tokens.length; m++) {
        if (authToken.equals(tokens[m])) {
          authorized = true;
          break;
        }
      }
    }

    if (!authorized)
    {
      // The scripts run in a child context whose state is a copy with its output set to null.
      ScriptContext lookupContext = context.createChild(context.getRoot(), context.scope, context.options);
      lookupContext.state = RequestCopier.copy(context.state);
      lookupContext.state.output = null;

      RequestContext requestContext = new SessionContext(lookupContext);
      String path = StringUtil.normalize(this.resourcePath);
      String basePath = StringUtil.normalize(context.state.basePath);
      // Cuts the first basePath.length() characters when the base path occurs in the path and is
      // shorter. For example, a path of /www/api/orders with a base of /www/ gives api/orders.
      if ((path.indexOf(basePath) != -1) && (basePath.length() < path.length()))
      {
        path = path.substring(basePath.length());
      }

      // First pass: a user is already known, so the authorization script is asked with
      // authenticated set to "true".
      if ((!PropertyUtil.isEmpty(ConfigKeys.authorizationScript)) && (!PropertyUtil.isEmpty(userName)))
      {
        Settings settings = requestContext.createSettings();
        settings.setValue(AuthKeys.user, userName);
        settings.setValue(AuthKeys.access, "");

        if (authContext != null) {
          settings.setValue(AuthKeys.method, httpMethod);
          settings.setValue(AuthKeys.remoteAddress, authContext.getRequest().getRemoteAddress());
        } else {
          settings.setValue(AuthKeys.method, httpMethod);
        }

        settings.setValue(AuthKeys.resource, path);
        settings.setValue(AuthKeys.authToken, authToken);
        settings.setValue(AuthKeys.users, users);
        settings.setValue(AuthKeys.roles, roles);
        settings.setValue(AuthKeys.authenticated, "true");

        Settings[] results = requestContext.callScript(ConfigKeys.authorizationScript, settings, requestContext.getOutput());

        if ((results != null) && (results.length > 0)) {
          Settings result = results[0];
          String success = result.getValue(AuthKeys.success);

          this.lookupResult = result.getValue(AuthKeys.message);
          this.lookupDetail = result.getValue(AuthKeys.detail);
          if ((success != null) && (success.equalsIgnoreCase("true")))
          {
            authorized = true;
          }
        }

        // A denied name is cleared, so the steps below treat the caller as unauthenticated.
        if (!authorized)
          userName = null;
      }
      if (!authorized) {
        String password = "";
        String loginName = userName;
        String scheme = "";
        if (authContext != null) {
          // Basic credentials are decoded and split at the first colon, so "user1:pw1" gives the
          // login user1 and the password pw1. Bearer sends an empty login with the token as the
          // password. Only the first two space-separated parts are used.
          String header = context.getItem("_httpheaders").get("Authorization");
          if ((header != null) && (header.length() > 0)) {
            String[] parts = header.split(" ");
            if (parts.length > 1) {
              scheme = parts[0];
              String credentials = parts[1];
              if (scheme.toLowerCase().equals("basic")) {
                loginName = StringUtil.decodeBase64(credentials);
                int separator = loginName.indexOf(':');
                if (separator >= 0) {
                  password = loginName.substring(separator + 1);
                  loginName = loginName.substring(0, separator);
                }
              } else if (scheme.toLowerCase().equals("bearer")) {
                loginName = "";
                password = credentials;
              }
            }
          }
        }

        // The authentication script runs when there is a login name or an auth token; on success,
        // userName is taken from the auth context or the script's result.
        if ((!PropertyUtil.isEmpty(ConfigKeys.authenticationScript)) && ((!PropertyUtil.isEmpty(loginName)) || (!PropertyUtil.isEmpty(authToken)))) {
          Settings settings = requestContext.createSettings();
          settings.setValue(AuthKeys.user, loginName);
          settings.setValue(AuthKeys.password, password);
          settings.setValue(AuthKeys.authScheme, scheme);
          settings.setValue(AuthKeys.authToken, authToken);
          settings.setValue(AuthKeys.tokenInUrl, "" + tokenInUrl);

          Settings[] results = requestContext.callScript(ConfigKeys.authenticationScript, settings, requestContext.getOutput());

          if ((results != null) && (results.length > 0)) {
            Settings result = results[0];
            String success = result.getValue(AuthKeys.success);

            this.lookupResult = result.getValue(AuthKeys.message);
            this.lookupDetail = result.getValue(AuthKeys.detail);
            if ((success != null) && (success.equalsIgnoreCase("true")))
            {
              if (authContext != null) {
                userName = authContext.getUserName();
              }

              // Every branch yields the script's returned user, except that an existing name equal
              // to it under StringUtil.areEqual is kept.
              userName = PropertyUtil.isEmpty(userName) ? result.getValue(AuthKeys.user) :
                StringUtil.areEqual(userName, result.getValue(AuthKeys.user)) ? userName : 
                result.getValue(AuthKeys.user);
            }
          }
        }

        // Second pass: the authorization script runs with authenticated set to "false", and it can
        // also run on a token alone.
        if ((!PropertyUtil.isEmpty(ConfigKeys.authorizationScript)) && ((!PropertyUtil.isEmpty(userName)) || (!PropertyUtil.isEmpty(authToken)))) {
          Settings settings = requestContext.createSettings();
          settings.setValue(AuthKeys.user, userName);
          settings.setValue(AuthKeys.access, "");

          if (authContext != null) {
            settings.setValue(AuthKeys.method, httpMethod);
            settings.setValue(AuthKeys.remoteAddress, authContext.getRequest().getRemoteAddress());
          } else {
            settings.setValue(AuthKeys.method, httpMethod);
          }

          settings.setValue(AuthKeys.resource, path);
          settings.setValue(AuthKeys.authToken, authToken);
          settings.setValue(AuthKeys.users, users);
          settings.setValue(AuthKeys.roles, roles);
          settings.setValue(AuthKeys.authenticated, "false");

          Settings[] results = requestContext.callScript(ConfigKeys.authorizationScript, settings, requestContext.getOutput());

          if ((results != null) && (results.length > 0)) {
            Settings result = results[0];
            String success = result.getValue(AuthKeys.success);

            this.lookupResult = result.getValue(AuthKeys.message);
            this.lookupDetail = result.getValue(AuthKeys.detail);
            if ((success != null) && (success.equalsIgnoreCase("true")))
              authorized = true;
          }
        }
      }
    }
    // An authorized, named caller is written into the context item stored under the empty key.
    if ((authorized) && (!PropertyUtil.isEmpty(userName))) {
      ((MapEntry)context.items.get("")).value = userName;
    }

    // Only childless restrictions on HTTP requests answer a denial: 401 when no user name is
    // known, 403 when a known user is refused.
    if ((this.hasChildren != 1) && (!authorized) && (authContext != null)) {
      HeaderMap headers = context.getItem("_httpheaders");

      // With no scheme expression, Basic is used; each scheme that matches sets the header, so a
      // later match replaces an earlier one.
      String authScheme = this.authSchemeExpression == null ? "Basic" : this.authSchemeExpression.evaluate(context);

      if (PropertyUtil.matches(authScheme, "Basic")) {
        headers.set("WWW-Authenticate", "Basic realm=\"Example Web Server\"");
      }

      if (PropertyUtil.matches(authScheme, "")) {
        headers.set("WWW-Authenticate", "");
      }

      if (PropertyUtil.matches(authScheme, "Negotiate")) {
        headers.set("WWW-Authenticate", "Negotiate");
      }

      if (PropertyUtil.matches(authScheme, "Digest")) {
        headers.set("WWW-Authenticate", "Digest");
      }

      HeaderMap response = context.getItem("_response");

      if (PropertyUtil.isEmpty(userName)) {
        response.set("statuscode", "401");
        response.set("statusdescription", "Unauthorized.");
        authContext.getResponse().setStatus(401, "Unauthorized.");
      }
      else {
        response.set("statuscode", "403");
        response.set("statusdescription", "Forbidden.");
        authContext.getResponse().setStatus(403, "Forbidden.");
      }
    }

    return authorized;
  }

  public String getLookupResult() {
    return this.lookupResult;
  }

  public String getLookupDetail() {
    return this.lookupDetail;
  }

  /**
   * A child whose handler is a ScriptHandler is removed from the element and becomes the delegate,
   * so execute never runs it as an ordinary child; with several such children, the last one wins.
   */
  @Override
  public void attachChild(ScriptElement child)
    throws ScriptException
  {
    if ((child.handler instanceof ScriptHandler)) {
      this.element.removeChild(child);
      this.delegate = ((ScriptHandler)child.handler);
    }
  }

  public static String extractTokenFromPath(AuthContext authContext)
  {
    if (authContext == null) {
      return null;
    }
    String token = null;

    String relativePath = authContext.getRequest().getRequestUri().substring(authContext.getRequest().getContextPath().length());

    if (relativePath.length() > 1) {
      String[] segments = relativePath.split("/");
      String[] items = segments;
      int count = segments.length;
      for (int i = 0; i < count; i++) {
        String segment = items[i];

        if ((segment.startsWith("@")) && (segment.length() > 1)) {
          token = segment.substring(1);

          break;
        }
      }
    }
    return token;
  }

  /**
   * Returns null for empty input. Without a backslash it returns the plain tokens. With a
   * backslash it interleaves each plain token with its variant from the six-argument split (plain
   * at even slots, variant at odd slots), so either form can match.
   */
  private static String[] splitWithEscapes(String value)
  {
    if (PropertyUtil.isEmpty(value)) {
      return null;
    }
    String[] plain = PropertyUtil.splitTokens(value, true, new char[0], true, true);

    if (value.indexOf('\\') < 0) {
      return plain;
    }
    String[] unescaped = PropertyUtil.splitTokens(value, true, new char[0], true, true, true);

    String[] combined = new String[plain.length + unescaped.length];

    for (int i = 0; (i < plain.length) && (i < unescaped.length); i++) {
      combined[(i * 2)] = plain[i];
      combined[(i * 2 + 1)] = unescaped[i];
    }

    return combined;
  }

  public String getRestrictionName()
  {
    return this.restrictionName;
  }

  /**
   * Changes the resource that authorize reports to the scripts.
   */
  public void setResourcePath(String resourcePath)
  {
    this.resourcePath = resourcePath;
  }
}
