/*
 * Wraps a servlet request, response and context so page code can read init parameters, request
 * parameters and session attributes through one object. The constructor captures all three, and
 * the setters can replace any of them later. Every session call goes through the current request's
 * getSession, which creates a session if none exists. The string getters turn a missing value into
 * an empty string, while the array getter passes null through.
 */
package itas.web;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JspContext {
    private HttpServletRequest request;
    private HttpServletResponse response;
    private ServletContext context;

    public JspContext(HttpServletRequest request_,HttpServletResponse response_,ServletContext context_) {
        request = request_;
        response = response_;
        context = context_;
    }
    public String getInitParameter(String parName) {
        return context.getInitParameter(parName);
    }
    public String getSessionStringAttribute(String attName) {
        // The cast throws ClassCastException if the attribute holds a non-String value; null
        // becomes "" so callers need no null check.
        String res = (String) request.getSession().getAttribute(attName);
        if (res == null) res = "";
        return res;
    }
    public String[] getSessionArrStringAttribute(String attName) {
      String[] res = (String[]) request.getSession().getAttribute(attName);
      return res;
  }

    public void setSessionStringAttribute(String attName,String attValue) {
        request.getSession().setAttribute(attName, attValue);
    }
  public void setSessionArrStringAttribute(String attName,String[] attValue) {
      request.getSession().setAttribute(attName, attValue);
  }
    public String getRequestStringParameter(String parName){
        // An absent parameter also yields "", so callers cannot tell it apart from one sent with
        // an empty value.
        String res = request.getParameter(parName);
        if (res == null)
            res = "";
        return res;
    }
    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public void setResponse(HttpServletResponse response) {
        this.response = response;
    }

    public ServletContext getContext() {
        return context;
    }

    public void setContext(ServletContext context) {
        this.context = context;
    }
}
