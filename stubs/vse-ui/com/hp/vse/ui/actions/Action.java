// Stand-in for the absent gadget UI framework class com.hp.vse.ui.actions.Action.
package com.hp.vse.ui.actions;

import com.hp.vse.ui.glib.Context;
import com.hp.vse.ui.glib.GlibSession;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A unit of server-side work. Actions are JavaBeans: an action travels to the browser as its class
 * name plus its readable and writable bean properties (String, String[], boolean, int, long),
 * base64url-encoded, and comes back through {@link #decode(String)}. No Java serialization is used.
 */
public abstract class Action
{
    private static final String CLASS_KEY = "@class";

    protected Action()
    {
    }

    /**
     * Does the work of this action. The dispatcher calls it with the request context and the
     * user's session.
     */
    public abstract void perform(Context context, GlibSession session) throws IOException;

    /**
     * Encodes this action as text that is safe in a URL and in a JavaScript string literal.
     */
    public String encode()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(CLASS_KEY).append('=').append(enc(getClass().getName()));
        for (PropertyDescriptor pd : properties(getClass()).values()) {
            Object value;
            try {
                value = pd.getReadMethod().invoke(this);
            }
            catch (Exception e) {
                continue;
            }
            if (value == null) {
                continue;
            }
            String text;
            if (value instanceof String[]) {
                StringBuilder arr = new StringBuilder();
                String[] items = (String[]) value;
                for (int i = 0; i < items.length; i++) {
                    if (i > 0) {
                        arr.append(',');
                    }
                    arr.append(enc(items[i] == null ? "" : items[i]));
                }
                // "[" marks an array so that an empty array survives the round trip
                text = "[" + arr;
            }
            else {
                text = enc(String.valueOf(value));
            }
            sb.append('&').append(enc(pd.getName())).append('=').append(text);
        }
        return Base64.getUrlEncoder().withoutPadding()
            .encodeToString(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Rebuilds an action from the text made by {@link #encode()}. Only concrete subclasses of
     * Action with a public no-argument constructor are instantiated.
     *
     * @throws IllegalArgumentException when the text is not an encoded action
     */
    public static Action decode(String encoded)
    {
        if (encoded == null || encoded.length() == 0) {
            throw new IllegalArgumentException("no action");
        }
        String text;
        try {
            text = new String(Base64.getUrlDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
        }
        catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("malformed action", e);
        }
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            values.put(dec(pair.substring(0, eq)), pair.substring(eq + 1));
        }
        String className = values.remove(CLASS_KEY);
        if (className == null) {
            throw new IllegalArgumentException("malformed action: no class");
        }
        className = dec(className);
        Class<?> cls;
        try {
            cls = Class.forName(className, false, Action.class.getClassLoader());
        }
        catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("unknown action class " + className, e);
        }
        if (!Action.class.isAssignableFrom(cls) || Modifier.isAbstract(cls.getModifiers())
                || cls.isInterface()) {
            throw new IllegalArgumentException("not an action class: " + className);
        }
        Action action;
        try {
            Constructor<?> ctor = cls.getConstructor();
            action = (Action) ctor.newInstance();
        }
        catch (Exception e) {
            throw new IllegalArgumentException("cannot instantiate " + className, e);
        }
        Map<String, PropertyDescriptor> props = properties(cls);
        for (Map.Entry<String, String> entry : values.entrySet()) {
            PropertyDescriptor pd = props.get(entry.getKey());
            if (pd == null) {
                continue;
            }
            Object value = convert(pd.getPropertyType(), entry.getValue());
            if (value == null) {
                continue;
            }
            try {
                Method setter = pd.getWriteMethod();
                setter.invoke(action, value);
            }
            catch (Exception e) {
                throw new IllegalArgumentException("cannot set " + entry.getKey() + " of " + className, e);
            }
        }
        return action;
    }

    /** Readable and writable bean properties of a supported type, by name. */
    private static Map<String, PropertyDescriptor> properties(Class<?> cls)
    {
        Map<String, PropertyDescriptor> result = new LinkedHashMap<String, PropertyDescriptor>();
        BeanInfo info;
        try {
            info = Introspector.getBeanInfo(cls, Object.class);
        }
        catch (IntrospectionException e) {
            return result;
        }
        for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
            if (pd.getReadMethod() == null || pd.getWriteMethod() == null) {
                continue;
            }
            if (isSupported(pd.getPropertyType())) {
                result.put(pd.getName(), pd);
            }
        }
        return result;
    }

    private static boolean isSupported(Class<?> type)
    {
        return type == String.class || type == String[].class
            || type == boolean.class || type == Boolean.class
            || type == int.class || type == Integer.class
            || type == long.class || type == Long.class;
    }

    private static Object convert(Class<?> type, String raw)
    {
        if (type == String[].class) {
            if (!raw.startsWith("[")) {
                return null;
            }
            String body = raw.substring(1);
            if (body.length() == 0) {
                return new String[0];
            }
            String[] parts = body.split(",", -1);
            for (int i = 0; i < parts.length; i++) {
                parts[i] = dec(parts[i]);
            }
            return parts;
        }
        String text = dec(raw);
        if (type == String.class) {
            return text;
        }
        try {
            if (type == boolean.class || type == Boolean.class) {
                return Boolean.valueOf(text);
            }
            if (type == int.class || type == Integer.class) {
                return Integer.valueOf(text);
            }
            if (type == long.class || type == Long.class) {
                return Long.valueOf(text);
            }
        }
        catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad number " + text, e);
        }
        return null;
    }

    static String enc(String s)
    {
        try {
            return URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String dec(String s)
    {
        try {
            return URLDecoder.decode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
