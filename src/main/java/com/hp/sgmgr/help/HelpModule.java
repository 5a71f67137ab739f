/*
 * Loads field help for a locale from an XML resource and turns one field's help into nested page
 * gadgets. loadHelp picks a resource by locale, parses it and fills fieldHelp with one FieldHelp
 * for each known Field. The stored locale lets a later call with the same locale skip the reload.
 * createHelp renders the non-empty sections inside a table wrapper, and attachHelp puts that
 * content in a popup around another gadget. In section text, each {name} is replaced by what the
 * presentation module renders for that field and name.
 */
package com.hp.sgmgr.help;

import com.hp.sgmgr.interfaces.Field;
import com.hp.sgmgr.interfaces.HelpIF;
import com.hp.sgmgr.interfaces.ModuleRepository;
import com.hp.sgmgr.interfaces.Session;
import com.hp.sgmgr.utils.enums.BasicEnum;
import com.hp.sgmgr.utils.gadgets.AnyTagG;
import com.hp.sgmgr.utils.gadgets.BlockFormatG;
import com.hp.sgmgr.utils.gadgets.ContainerG;
import com.hp.sgmgr.utils.gadgets.PageHelper;
import com.hp.vse.ui.glib.Gadget;
import com.hp.vse.ui.glib.PopupContentG;
import com.hp.vse.ui.glib.StringG;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class HelpModule implements HelpIF {

	/**
	 * Maps Field to FieldHelp and is rebuilt whole on each locale change; it is null until the
	 * first load.
	 */
	private Map fieldHelp;
	/**
	 * Matches a brace pair and everything up to the first closing brace, for example {ON} in "Set
	 * {ON} here".
	 */
	private Pattern valuePattern = Pattern.compile("\\{[^}]*\\}");

	public static class FieldHelpSection extends BasicEnum {

		public FieldHelpSection(String name) {
			super(name);
		}
		
		public static final FieldHelpSection DESCRIPTION = new FieldHelpSection("Description");
		public static final FieldHelpSection VALUES = new FieldHelpSection("Values");
		public static final FieldHelpSection ASCII_EQUIV = new FieldHelpSection("AsciiEquivalent");
		public static final FieldHelpSection WHERE_CONFIGURED = new FieldHelpSection("WhereConfigured");
	}
	
	/**
	 * This class is inner (non-static) so that its rendering can use the enclosing module's
	 * valuePattern and modules.
	 */
	private class FieldHelp {

		Field field;
		String description;
		String configured;
		String valueHelp;
		String ascii;
		
		public FieldHelp(Field f) {
			field = f;
		}

		/**
		 * The section order is fixed here as Description, Values, WhereConfigured,
		 * AsciiEquivalent, and does not follow the order the FieldHelpSection constants are
		 * declared in.
		 */
		public Gadget createHelp(PageHelper helper) {

			ContainerG container = new ContainerG(helper.getContext(), helper.autoName());

			container.addChild(renderSection(helper, FieldHelpSection.DESCRIPTION, description));
			container.addChild(renderSection(helper, FieldHelpSection.VALUES, valueHelp));
			container.addChild(renderSection(helper, FieldHelpSection.WHERE_CONFIGURED, configured));
			container.addChild(renderSection(helper, FieldHelpSection.ASCII_EQUIV, ascii));

			// Wrap the help in TD, TR and TABLE elements
			Map atts = new HashMap();
			atts.put("class", "cell");
			AnyTagG elem = new AnyTagG(helper.getContext(), helper.autoName(), container, "td", atts);
			elem = new AnyTagG(helper.getContext(), helper.autoName(), elem, "tr", Collections.EMPTY_MAP);
			
			atts = new HashMap();
			atts.put("class", "popup-content-wrapper");
			atts.put("cellspacing", "0");
			elem = new AnyTagG(helper.getContext(), helper.autoName(), elem, "table", atts);
			
			return elem;
		}

		private Gadget renderSection(PageHelper helper, FieldHelpSection section, String sectionText) {
			// Null or whitespace-only text gives null instead of an empty titled block.
			if ((sectionText == null) || (sectionText.trim().length() == 0)) {
				return null;
			}
			
			Gadget title = helper.createString(helper.getLabel(section));
			title = new BlockFormatG(helper.getContext(), helper.autoName(), title, "helpSectionTitle");

			Gadget body = renderSectionBody(helper, sectionText);
			body = new BlockFormatG(helper.getContext(), helper.autoName(), body, "helpSectionBody");
			
			ContainerG container = new ContainerG(helper.getContext(), helper.autoName());
			container.addChild(title);
			container.addChild(body);
			
			return container;
		}

		public Gadget renderSectionBody(PageHelper helper, String text) {
	
			// StringTokenizer skips empty tokens, so "a\n\nb" gives two line blocks, not three.
			StringTokenizer linetk = new StringTokenizer(text, "\n");
			
			ContainerG container = new ContainerG(helper.getContext(), helper.autoName());
			
			while (linetk.hasMoreTokens()) {
				String token = linetk.nextToken();
				Gadget line = renderLine(helper, token);
				line = new BlockFormatG(helper.getContext(), helper.autoName(), line, "");
				container.addChild(line);
			}
			
			return container;
		}

		/**
		 * Example: "Use {ON} or {OFF}." appends "Use ", the rendering for ON, " or ", the
		 * rendering for OFF, and then ".".
		 */
		public Gadget renderLine(PageHelper helper, String line) {
			StringG str = new StringG(helper.getContext(), helper.autoName(), "");
			Matcher m = valuePattern.matcher(line);
			int startIndex = 0;
			for (boolean match = m.find(); match; match = m.find()) {
				String group = m.group(0);
				String name = group.substring(1, group.length()-1);
				str.append(helper.createString(line.substring(startIndex, m.start())));
				str.append(modules.presentation().renderFieldValueForHelp(helper, field, name));
				startIndex = m.end();
			}
			// Appends the tail after the last match, or the whole line when nothing matched.
			str.append(helper.createString(line.substring(startIndex)));
			return str;
		}
	}
	
	public HelpModule() {
	}

	public HelpModule(Session session) {
		this();
		modules = session.getModuleRepository();
	}

	private void loadHelp(Locale locale) {
		// Avoid reloading each time if we already have the right block
		if (this.locale != null && this.locale.equals(locale)) {
			return; // rather than reloading
		}
		// The locale is stored before parsing because getBundleName reads the variant from this
		// field, not from its argument.
		this.locale = locale;

		Document document = parseXML(locale);
		extractFieldHelp(document);
	}

	/**
	 * Example: base name fields with zh_TW gives fields_zh_TW, fr_FR gives fields_fr, and a null
	 * locale leaves fields unchanged.
	 */
	private String getBundleName(String baseName, Locale locale) {
		if (locale == null) {
			return baseName;
		}

		String name = baseName;
		String language = locale.getLanguage();
		String country = locale.getCountry();

		name += "_" + language;
		// Special case for Chinese only.
		if (language.equals(Locale.CHINESE.getLanguage())) {
			name += "_" + country;
		}
		// A variant goes after three underscores, so variant X with fr gives fields_fr___X.
		if (this.locale.getVariant().length() > 0) {
			name += "___" + this.locale.getVariant();
		}
		return name;
	}

	private InputStream getHelpStream(Locale locale) {
		String bundleName = getBundleName("fields", locale);
		// The bundle name fields_fr gives the classpath resource
		// /com/hp/sgmgr/resources/fields_fr.xml.
		String path = MessageFormat.format("/com/hp/sgmgr/resources/{0}.xml", new Object[] { bundleName });
		return this.getClass().getResourceAsStream(path);
	}

	private Document parseXML(Locale locale) {
		// I/O, parse and parser-setup failures all reach the caller as a RuntimeException that
		// wraps the cause.
		try {
			DocumentBuilder parser = DocumentBuilderFactory.newInstance().newDocumentBuilder();

			InputStream inputStream = getHelpStream(locale);
			// When there is no file for the locale, this falls back to the base fields.xml.
			if (inputStream == null) {
				inputStream = getHelpStream(null);
				assert inputStream != null;
			}

			try {
				return parser.parse(inputStream);
			} finally {
				inputStream.close();
			}
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		} catch (ParserConfigurationException e) {
			throw new RuntimeException(e);
		}
	}

	private void extractFieldHelp(Document xmldoc) {
		
		fieldHelp = new HashMap();

		// Elements match on their literal qualified name with the prefix included, so a file that
		// uses another prefix matches nothing.
		NodeList nodes = xmldoc.getElementsByTagName("ns1:field");
		for (int i = 0; i < nodes.getLength(); i++) {
			Node thisNode = nodes.item(i);
			NodeList children = thisNode.getChildNodes();
			// Each child (id, description, values, configured, ascii) is looked up by node name
			// among the field element's direct children only.
			String key = getStringAttr(children, "ns1:id");

			Field field = Field.getField(key);
			// An unknown id is reported on standard error and skipped; a repeated id replaces the
			// earlier entry, because both use the same Field key.
			if (field == null) {
				System.err.println("Invalid field help definition:" + key);
				continue;
			}
			FieldHelp help = new FieldHelp(field);
			help.description = getStringAttr(children, "ns1:description");
			help.valueHelp = getStringAttr(children, "ns1:values");
			help.configured = getStringAttr(children, "ns1:configured");
			help.ascii = getStringAttr(children, "ns1:ascii");
			fieldHelp.put(field, help);
		}
	}

	/**
	 * Returns the text of the named child's first child node, or null when that child element is
	 * empty.
	 */
	private String getStringAttr(NodeList nodes, String name) {
		Node node = findNode(nodes, name);
		// These asserts run only when assertions are enabled; otherwise a missing child fails with
		// NullPointerException on the next dereference.
		assert node != null : name;

		assert node.getNodeType() == Node.ELEMENT_NODE : (int) node.getNodeType();
		Node text = node.getFirstChild();
		if (text == null) {
			return null;
		}
		assert text.getNodeType() == Node.TEXT_NODE : (int) text.getNodeType();
		return text.getNodeValue();
	}

	private Node findNode(NodeList nodes, String name) {
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeName().equals(name)) {
				return node;
			}
		}
		return null;
	}

	public Gadget createHelp(Field field, PageHelper helper) {
		// Load first, so that a direct caller (fieldHelp.do as a session's first page) finds the map.
		loadHelp(helper.getContext().getLocale());
		// The lookup key is the Field object that Field.getField returned during loading.
		FieldHelp help = (FieldHelp) fieldHelp.get(field);
		if (help != null) {
			return help.createHelp(helper);
		}
		// A field with no entry gets a plain "Record not found:" string instead of help.
		return helper.createString("Record not found:" + field.toString());
	}

	public Gadget attachHelp(Field field, PageHelper helper, Gadget child) {
		// createHelp calls loadHelp again, and that second call returns at once because the locale
		// now matches.
		loadHelp(helper.getContext().getLocale());

		Gadget helpContent = createHelp(field, helper);
		PopupContentG tooltip = new PopupContentG(helper.getContext(), helper.autoName(), child, helpContent);
		tooltip.setDisplayInline(false);
		tooltip.setStaticWidth(false);

		return tooltip;
	}

	/**
	 * Only the Session constructor sets this; renderLine reaches the presentation module through
	 * it.
	 */
	private ModuleRepository modules;
	/**
	 * Holds the locale of the help now in fieldHelp; it is null before the first load.
	 */
	private Locale locale;
}
