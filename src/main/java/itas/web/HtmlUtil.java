package itas.web;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class HtmlUtil {

    /**
     * Ritorna true se il parametro init della request vale "true" o se il seqId di sessione vale "0";
     * altrimenti ritorna true solo se il seqId di sessione e quello della request sono uguali. Nel
     * caso in cui l'utlente abbia visualizzato più pagine in html, cliccato sul pulsante NOMEPAG.jsp sulla
     * barra degli indirizzi o sul browser e premuto invio: le pagine successive non vengono recuperate
     * dall'host e non vengono sincronizzate (l'utlente può scegliere di fare ricaricare). In questo caso la
     * pagia seguente ha stesso SeqId di una precedente, si genera cosi un errore che altrimenti poteva
     * propagarsi agli aggiornamenti fisici.
     *
     * @param cx JspContext
     * @return boolean
     */
    public static boolean seqOk(JspContext cx) {
        String _seqId = cx.getSessionStringAttribute("seqId");
        String _seqIdReq = cx.getRequestStringParameter("seqId");
        if (cx.getRequestStringParameter("init").equalsIgnoreCase("true")) {
            cx.setSessionStringAttribute("seqId", "0");
            _seqId = "0";
        }
        if (_seqId == null) {
            return false;
        }
        if (_seqId.equals("0")) {
            return true;
        }
        if (_seqIdReq == null){
            return false;
        }
        return _seqId.equals(_seqIdReq);
    }

    /**
     * Ritorna il prossimo seqId. Affinchè tutto funzioni regolarmente è necessario sulla pagina html passare
     * il parametro a "NOMEPAG.jsp?seqId=''".
     *
     * @param cx JspContext
     * @return String
     */
    public static String getSeqId(JspContext cx) {
        String _seqId = cx.getSessionStringAttribute("seqId");
        if (_seqId == null) {
            _seqId = "0";
        }
        if (_seqId.equals(""))
            _seqId = "0";
        _seqId = String.valueOf(Integer.parseInt(_seqId) + 1);
        cx.setSessionStringAttribute("seqId", _seqId);
        return _seqId;
    }

    /**
     * Genera una tabella html dal resultSet pRs.
     *
     * @param pRs ResultSet
     * @param pHeaderCol boolean: indica se impostare e come titolo delle colonne i nomi di colonna del result set
     * @param pTableTitle String: titolo diposto al di sopra della tabella
     * @param pTableClass String: classe (di ccs) da associare alla tabella
     * @param pOddLineClass String: classe (di ccs) da associare alle righe di indice dispari
     * @param pEvenLineClass String: classe (di ccs) da associare alle righe di indice pari
     * @param pColumsStyle String[]: array di stringhe (css) associate alle colone (i,_td style=pColumsStyle(i)_)
     * @param pJsFunctionNane String: nome della funzione javascript da associare ad ogni tr (onClick)
     * @param pJsFunctionNumberParam int: numero dei parametri passati alla funzione javascript
     * corrispondono ai campi del result set (da pRs.getString(pJSRsParamName[j]))
     * @return String: html della tabella
     * @throws SQLException
     */
    public static String generateSimpleTableFromResultSet(ResultSet pRs,
                                                          boolean pHeaderCol,
                                                          String pTableTitle,
                                                          String pTableClass,
                                                          String pOddLineClass,
                                                          String pEvenLineClass,
                                                          String[] pColumsStyle,
                                                          String pJsFunctionNane,
                                                          int pJsFunctionNumberParam,
                                                          String[] pJSRsParamName
                                                          ) throws SQLException {
        String classe="";
        StringBuffer sb = new StringBuffer(5000);
        if (pTableClass != null && !pTableClass.equals(""))
            sb.append("<table class=\"" + pTableClass + "\">\n");
        else
            sb.append("<table>\n");
        if (pTableTitle != null && !pTableTitle.equals(""))
            sb.append("<thead><tr style=\"height:20px;\"><th colspan=\"20\" style=\"text-align:center;\">" +pTableTitle+"</th></tr></thead>\n");
        ResultSetMetaData rsmd = pRs.getMetaData();
        // intestazione
        if (pHeaderCol) {
            sb.append("<tr>\n");
            for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                String name = rsmd.getColumnName(i);
                sb.append("   <th>" + name.toUpperCase() + "</th>\n");
            }
            sb.append("</tr>\n");
        }
        // Corpo
        int n=0;
        String cls1="";
        String cls2="";
        String t="";
        while (pRs.next()) {
            n=n+1;
            if(pOddLineClass!=null)
                cls1 = pOddLineClass;
            if(pEvenLineClass!=null)
                cls2 = pEvenLineClass;
            if(n%2==0)
                classe=" class=\""+cls1+"\"";
            else
                classe=" class=\""+cls2+"\"";
            t="<tr"+classe;
            // siccome la funzione js va associata ad ogni tr
            if(pJsFunctionNane!=null)
            {
              sb.append(t.trim()+" onClick=\""+pJsFunctionNane);
              sb.append("(");
              // entrambi gli array devono avere la star size
              for (int j=0; j <= pJsFunctionNumberParam-1; j++)
              {
                sb.append("'"+escapeJs(pRs.getString(pJSRsParamName[j]))+"'");
                if (j!=(pJsFunctionNumberParam-1)) sb.append(",");
              }
              sb.append(");\">\n");
            }
            else
            {
              sb.append(t.trim()+">\n");
            }

            for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                String style="";
                if (pColumsStyle != null) {
                  if (i <=pColumsStyle.length) {
                      if (pColumsStyle[i - 1] != null){
                          style = style + "style=\"" + pColumsStyle[i - 1] + "\"";
                      }
                  }
                }
                t="<td "+style;
                if (pRs.getString(i)!=null)
                { sb.append(t.trim()+">" + escapeHtml(pRs.getString(i)) + "</td>\n");  }
                else
                { sb.append(t.trim()+">&nbsp;</td>\n");  }
            }
            sb.append("</tr>\n");
        }
        sb.append("</table>\n");
        return sb.toString();
    }


    /**
     * Genera una tabella html dal resultSet pRs.
     *
     * @param pRs ResultSet
     * @param pHeaderCol boolean: indica se impostare e come titolo delle colonne i nomi di colonna del result set
     * @param pTableTitle String: titolo diposto al di sopra della tabella
     * @param pTableClass String: classe (di ccs) da associare alla tabella
     * @param pOddLineClass String: classe (di ccs) da associare alle righe di indice dispari
     * @param pEvenLineClass String: classe (di ccs) da associare alle righe di indice pari
     * @param pColumsStyle String[]: array di stringhe (css) associate alle colone (i,_td style=pColumsStyle(i)_)
     * @param pLabelButton String: label del bottone, ogni button è inserito in una cella iniziale per ogni riga di dati
     * @param pJsFunctionNane String: nome della funzione javascript associata ad ogni button (onClick)
     * @param pJsFunctionNumberParam int: numero dei parametri passati alla funzione javascript
     * corrispondono ai campi del result set (da pRs.getString(pJSRsParam[j]))
     * @return String: html della tabella
     * @throws SQLException
     */
    public static String generateButtonTableFromResultSet(ResultSet pRs,
                                                          boolean pHeaderCol,
                                                          String pTableTitle,
                                                          String pTableClass,
                                                          String pOddLineClass,
                                                          String pEvenLineClass,
                                                          String[] pColumsStyle,
                                                          String pLabelButton,
                                                          String pJsFunctionNane,
                                                          int pJsFunctionNumberParam,
                                                          int[] pJSRsParam) throws SQLException {
        String classe="";
        StringBuffer sb = new StringBuffer(5000);
        if (pTableClass != null && !pTableClass.equals(""))
            sb.append("<table class=\"" + pTableClass + "\">\n");
        else
            sb.append("<table>\n");
        if (pTableTitle != null && !pTableTitle.equals(""))
            sb.append("<thead><tr><th colspan=\"20\" style=\"text-align:center;\">" +pTableTitle+"</th></tr></thead>");
        ResultSetMetaData rsmd = pRs.getMetaData();
        // intestazione
        if (pHeaderCol) {
            sb.append("<tr>\n");
            sb.append("<th>&nbsp;</th>\n");
            for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                String name = rsmd.getColumnName(i);
                if(!name.toUpperCase().startsWith("H_")) // non inserisco colonne chiave non visibili
                   sb.append("   <th>" + name.substring(2) + "</th>\n"); // tolgo il prefisso c_,r_,l_ che indica l'allineamento
            }
            sb.append("</tr>\n");
        }
        // Corpo
        int n=0;
        String cls1="";
        String cls2="";
        while (pRs.next()) {
            n=n+1;
            if(pOddLineClass!=null)
                cls1 = pOddLineClass;
            if(pEvenLineClass!=null)
                cls2 = pEvenLineClass;
            if(n%2==0)
                classe=" class=\""+cls1+"\"";
            else
                classe=" class=\""+cls2+"\"";
            sb.append("<tr"+classe+">\n");
            if (pColumsStyle!=null)
               sb.append("<td style=\""+pColumsStyle[0]+"\">\n");
            else
               sb.append("<td>\n");

            sb.append("<input type=\"button\" style=\"cursor:pointer;\" value=\""+pLabelButton+"\" onClick=\""+pJsFunctionNane);
            sb.append("(");
            for (int i=0; i <= pJsFunctionNumberParam-1; i++)
            {
              sb.append("'"+escapeJs(pRs.getString(pJSRsParam[i]))+"'");
              if (i!=(pJsFunctionNumberParam-1)) sb.append(",");
            }
            sb.append(");\">\n");
            sb.append("</td>\n");
            for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                String style=" style=\"";
                String type = rsmd.getColumnName(i).toUpperCase().substring(0,2);
                if(!type.equalsIgnoreCase("H_")) // escludo il campo chiave non visibile
                {
                  if (type.equalsIgnoreCase("R_"))
                  { style=style+" text-align:right;"; }
                  if (type.equalsIgnoreCase("L_"))
                  { style=style+" text-align:left;"; }
                  if (type.equalsIgnoreCase("C_"))
                  { style=style+" text-align:center;"; }

                  if (pColumsStyle!=null)
                  {
                    style = style + " " + pColumsStyle[i];
                  }
                  sb.append("<td" + style + "\"");
                  if (pRs.getString(i)!=null) {
                      sb.append(">" + escapeHtml(pRs.getString(i)) + "</td>\n");
                  } else {
                      sb.append(">&nbsp;</td>\n");
                  }
                }
            }
            sb.append("</tr>\n");
        }
        sb.append("</table>");
        return sb.toString();
    }

    private static String escapeHtml(String s) {
        StringBuilder out = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    private static String escapeJs(String s) {
        String v = String.valueOf(s);
        StringBuilder out = new StringBuilder(v.length() + 16);
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if ((c < 128 && Character.isLetterOrDigit(c)) || c == ' ') {
                out.append(c);
            } else {
                out.append(String.format("\\u%04x", (int) c));
            }
        }
        return out.toString();
    }

}
