/*
 * Wraps one Smack XMPP TCP connection to the Google Talk server, which authenticates with an
 * OAuth2 token from the Android AccountManager instead of a password. The two-argument constructor
 * is the entry point for sending: with a stored token it starts GTalkService directly; otherwise
 * it asks AccountManager for a token, and the callback saves the token and then starts the
 * service. Inside the service, initGtalk must run before isConnected, connectToGtalk, sendMessage,
 * receiveMessage or disconnect, because all of them use the connection it creates. A failed
 * connect or login drops the token and requests a new one.
 */
package com.torlavio.isikhnas.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torlavio.docolibs.helper.LoggerHelper;

import java.io.IOException;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PlainStreamElement;
import org.jivesoftware.smack.sasl.packet.SaslStreamElements;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smack.util.stringencoder.Base64;

public class GtalkSetting {
    /**
     * Null until initGtalk runs.
     */
    AbstractXMPPConnection connection;
    /**
     * Receives every incoming chat or normal message that has a body, once receiveMessage has
     * registered the chat listener.
     */
    GtalkSetting.MessagesListener messagesListener;
    Preferences preferences;
    /**
     * Text to send; kept so that OnTokenAcquired can start the service with it after a token
     * arrives.
     */
    private String message;
    private Context context;

    /**
     * Used by GTalkService; this constructor neither reads tokens nor starts anything.
     */
    public GtalkSetting(Context context) {
        this.context = context;
        preferences = new Preferences(context);
    }

    /**
     * A token is requested only when none is stored or the stored one is empty.
     */
    public GtalkSetting(Context context, String message) {
        this.context = context;
        this.message = message;
        preferences = new Preferences(context);
        String token = preferences.getToken();
        if (token == null || token.isEmpty()) {
            LoggerHelper.error("masuk ke request token");
            requestToken();
        } else {
            LoggerHelper.error("langsung ke service");
            startService(message);
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Needs both the socket and the login to be up; initGtalk must have run first.
     */
    public boolean isConnected() {
        return connection.isConnected() && connection.isAuthenticated();
    }

    public void setMessagesListener(GtalkSetting.MessagesListener messagesListener) {
        this.messagesListener = messagesListener;
    }

    public void initGtalk() {
        XMPPTCPConnectionConfiguration.Builder configBuilder = XMPPTCPConnectionConfiguration.builder();
        // STARTTLS is required, the Smack debugger is on, and presence is sent after login.
        configBuilder.setHost("talk.google.com");
        configBuilder.setPort(5222);
        configBuilder.setServiceName("gmail.com");
        configBuilder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        configBuilder.setDebuggerEnabled(true);
        configBuilder.setSendPresence(true);

        connection = new XMPPTCPConnection(configBuilder.build()) {
            @Override
            public void send(PlainStreamElement e) throws SmackException.NotConnectedException {
                // Replace the SASL auth stanza with Google's X-OAUTH2 mechanism
                if (e instanceof SaslStreamElements.AuthMechanism) {
                    // Builds the auth element whose body is Base64 of NUL, email, NUL, token. This
                    // is the SASL PLAIN layout, with an empty authorization id and the token in
                    // place of the password.
                    final XmlStringBuilder xml = new XmlStringBuilder();
                    xml.halfOpenElement("auth").xmlnsAttribute("urn:ietf:params:xml:ns:xmpp-sasl")
                            .attribute("mechanism", "X-OAUTH2")
                            .attribute("auth:service", "oauth2")
                            .attribute("xmlns:auth", "http://www.google.com/talk/protocol/auth")
                            .rightAngleBracket();
                    xml.optAppend(Base64.encodeToString(
                            StringUtils.toBytes("\0" + preferences.getEmail() + "\0" + preferences.getToken())
                    ));
                    xml.closeElement("auth");
                    LoggerHelper.debug(preferences.getEmail());
                    super.send(new PlainStreamElement() {
                        @Override
                        public String toXML() {
                            return xml.toString();
                        }
                    });
                } else {
                    // Every other stanza passes through unchanged.
                    super.send(e);
                }
            }
        };
        System.out.println("masukkk  ke siniiiii lah");
    }

    public void connectToGtalk() {
        try {
            connection.connect();
            // The same email and token also reach the auth override, which reads them from
            // Preferences on its own.
            connection.login(preferences.getEmail(), preferences.getToken());
            LoggerHelper.error("connect ga " + connection.isConnected());
        } catch (SmackException | IOException | XMPPException e) {
            e.printStackTrace();
            // Any connect or login failure invalidates the token and requests a new one; on
            // success the callback starts the service again with the saved message.
            reconnect();
        }
    }

    /**
     * Sends a chat-type stanza; a failure is only printed, so the caller gets no signal.
     */
    public void sendMessage(String message, String to) {
        LoggerHelper.error("masuk ke mesage");
        Message msg = new Message(to, Message.Type.chat);
        msg.setBody(message);
        try {
            connection.sendPacket(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every chat created on the connection gets a listener that passes on chat and normal messages
     * with a body; other types are ignored.
     */
    public void receiveMessage() {
        ChatManagerListener chatManagerListener = new ChatManagerListener() {
            @Override
            public void chatCreated(Chat chat, boolean createdLocally) {
                chat.addMessageListener(new ChatMessageListener() {
                    @Override
                    public void processMessage(Chat chat, Message message) {
                        if (message.getType() == Message.Type.chat ||
                                message.getType() == Message.Type.normal) {
                            if (message.getBody() != null) {
                                messagesListener.OnReceiveMessages(message);
                            }
                        }

                    }
                });

            }
        };
        ChatManager.getInstanceFor(connection).addChatListener(chatManagerListener);
    }

    public void disconnect() {
        connection.disconnect();
    }

    private void reconnect() {
        invalidateToken();
        requestToken();
    }

    /**
     * Asks only for the Google account whose name equals the stored email; with no match, no
     * request is made and no callback runs. The context is cast to Activity, so it must be one.
     */
    public void requestToken() {
        AccountManager accountManager = AccountManager.get(context);
        final Account[] account = accountManager.getAccountsByType("com.google");
        for (final Account anAccount : account) {
            if (anAccount.name.equals(preferences.getEmail())) {
                accountManager.getAuthToken(anAccount, "oauth2:https://www.googleapis.com/auth/googletalk", null, (Activity) context, new OnTokenAcquired(), null);
                break;
            }
        }
    }

    /**
     * AccountManager drops its cached copy so that the next getAuthToken fetches a fresh token;
     * the copy kept in Preferences is left as it is.
     */
    public void invalidateToken() {
        if (preferences.getToken() != null) {
            AccountManager accountManager = AccountManager.get(context);
            accountManager.invalidateAuthToken("com.google", preferences.getToken());
        }
    }

    /**
     * The extra key matches the one GTalkService.onStartCommand reads.
     */
    private void startService(String message) {
        Intent intent = new Intent(context, GTalkService.class);
        intent.putExtra(GTalkService.class.getSimpleName(), message);
        context.startService(intent);
    }

    public interface MessagesListener {
        void OnReceiveMessages(Message message);
    }

    private class OnTokenAcquired implements AccountManagerCallback<Bundle> {
        @Override
        public void run(AccountManagerFuture<Bundle> result) {
            try {
                Bundle bundle = result.getResult();
                String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                if (token != null) {
                    preferences.saveToken(token);
                    LoggerHelper.debug("token baru");
                    // The service starts only when the result carries no KEY_INTENT, that is, no
                    // pending consent screen.
                    Intent launch = (Intent) bundle.get(AccountManager.KEY_INTENT);
                    if (launch == null) {
                        startService(message);
                    }
                }
            } catch (Exception e) {
                // The user declined the account access, or the request failed: no token, no send.
                e.printStackTrace();
            }
        }
    }
}
