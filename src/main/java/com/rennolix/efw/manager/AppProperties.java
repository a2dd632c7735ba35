/*
 * Reads the application's descriptor properties once, in the constructor, into package-visible
 * fields that the purchase, demo and result screens read later. Missing purchase texts fall back
 * to fixed English defaults. The try count is parsed as an integer, and the producer is looked up
 * under two spellings before falling back to a fixed default. The buy phone number arrives as
 * "|"-separated signed byte values that decryptString turns back into text, and split is the
 * shared tokenizer that ServerResponseListener also uses.
 */
package com.rennolix.efw.manager;

import unnamed.Cipher;

public class AppProperties {
  
    String midletName        ;
    String producer          ;
    String pageCode          ;
    String updateUrl         ;
    String platform          ;
    String userAgent         ;
    String extraFlag         ;
    String language          ;
    String isOpera           ;
    String partner           ;

    String mode              ;

    String buyPhone          ;
    String buyMessage        ;
    String buyDescription    ;
    String buyPrice          ;
    String buySuccess        ;
    String buySuccess2       ;
    String buySuccess3       ;
    String buyFail           ;
    String buyOk             ;
    String buyContinue       ;
    String buyQuit           ;
    String buyGameLabel      ;
    String playDemoLabel     ;    
    /**
     * Number of purchase attempts, taken from buy-trycount, or 1 when that property is absent.
     */
    int    buyTryCount       ;


    /**
     * True only when buy-showdemoscreen is exactly "false"; any other value, or no value, leaves
     * the demo intro enabled.
     */
    boolean demoScreenHidden ;


    /**
     * Fields without a fallback, such as the name, mode, p, u, platform, ua, lang and partner
     * values, stay null when their property is missing.
     */
    public AppProperties(EMidlet midlet) {

        this.midletName = midlet.getAppProperty("MIDlet-Name");

        this.mode = midlet.getAppProperty("mode");

        this.pageCode = midlet.getAppProperty("p");
        this.updateUrl = midlet.getAppProperty("u");
        this.platform = midlet.getAppProperty("platform");
        this.userAgent = midlet.getAppProperty("ua");
        this.extraFlag = midlet.getAppProperty("xxx");
        this.language = midlet.getAppProperty("lang");
        this.isOpera = midlet.getAppProperty("isopera");
        this.partner = midlet.getAppProperty("partner");
        this.buyPhone = midlet.getAppProperty("buy-phone");
        if (this.buyPhone != null) {
            // the phone number is stored encrypted as "|"-separated byte values
            this.buyPhone = decryptString(this.buyPhone);
        }

        this.buyMessage = midlet.getAppProperty("buy-message");
        this.demoScreenHidden = "false".equals(midlet.getAppProperty("buy-showdemoscreen"));
        buyGameLabel = midlet.getAppProperty("buy-buygame");
        if (buyGameLabel == null) {
            buyGameLabel = "Buy Game";
        }

        playDemoLabel = midlet.getAppProperty("buy-playdemo");
        if (playDemoLabel == null) {
            playDemoLabel = "Play Game";
        }

        buyDescription = midlet.getAppProperty("buy-desc");
        if (buyDescription == null) {
            buyDescription = "Press continue for instant activation.";
        }

        buyPrice = midlet.getAppProperty("buy-price");
        if (buyPrice == null) {
            buyPrice = " ";
        }

        buySuccess = midlet.getAppProperty("buy-success");
        if (buySuccess == null) {
            buySuccess = "Congratulations!";
        }

        buySuccess2 = midlet.getAppProperty("buy-success2");
        if (buySuccess2 == null) {
            buySuccess2 = "Full version is activated.";
        }

        buySuccess3 = midlet.getAppProperty("buy-success3");
        if (buySuccess3 == null) {
            buySuccess3 = "Have Fun!";
        }

        buyFail = midlet.getAppProperty("buy-fail");
        if (buyFail == null) {
            buyFail = "Message delivery failed. Please try again later.";
        }

        buyOk = midlet.getAppProperty("buy-ok");
        if (buyOk == null) {
            buyOk = "OK";
        }

        buyContinue = midlet.getAppProperty("buy-continue");
        if (buyContinue == null) {
            buyContinue = "Continue";
        }

        buyQuit = midlet.getAppProperty("buy-quit");
        if (buyQuit == null) {
            buyQuit = "Quit";
        }

        String tryCountStr = midlet.getAppProperty("buy-trycount");
        if (tryCountStr == null) {
            tryCountStr = "1";
        }
        // Throws NumberFormatException if buy-trycount is present but not a plain integer, which
        // aborts construction.
        buyTryCount = Integer.parseInt(tryCountStr);

        // Tries the lowercase key first, then the capitalized key, then the fixed default.
        producer = midlet.getAppProperty("producer");
        if(producer == null) {
            producer = midlet.getAppProperty("Producer");
            if(producer == null) {
                producer = "gamestudio";
            }
        }
    }

    /**
     * Each token must parse as a Java byte (-128 to 127); an empty or out-of-range token throws
     * NumberFormatException. For the input "12|-5|7", the cipher receives {12, -5, 7}.
     */
    private static String decryptString(String buyPhone) {

	String[]     tokens = AppProperties.split(buyPhone, "|");
	byte[]        arr   = new byte[tokens.length];

	for (int i = 0; i < arr.length; i++) {
	    arr[i] = Byte.parseByte(tokens[i]);
	}

	byte[] decrypted = new Cipher("CIPHER_KEY_PLACEHOLDER".getBytes()).decrypt(arr);

	// Decodes the decrypted bytes with the platform's default character encoding.
	return new String(decrypted);

    }    

    private AppProperties() {
    }

     /**
      * Splits on every occurrence of separator. "a|b|c" gives {"a","b","c"}, and "a|" gives {"a"}.
      * "|a" gives {"","a"}, "a||b" gives {"a","","b"} and "" gives {""}. A null original throws
      * NullPointerException.
      */
     public static String[] split(String original, String separator) {
        String[] result = new String[0];
        String rest = original;
        int index;

        do {
            index = rest.indexOf(separator);
            String node = rest;
            if (index >= 0) {
                node = rest.substring(0, index);
            }

            // Grow the array by one and append the node
            String[] grown = new String[result.length + 1];
            // The array grows by one slot per node and is copied in full each time, so the cost is
            // quadratic in the number of tokens.
            System.arraycopy(result, 0, grown, 0, result.length);
            grown[grown.length - 1] = node;
            result = grown;

            // Stops on an empty remainder, so a trailing separator adds no empty node
        } while ((rest = rest.substring(index + separator.length(), rest.length())).length() > 0 && index >= 0);

        return result;
    }
}
