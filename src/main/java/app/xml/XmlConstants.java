package app.xml;

import app.xml.mapping.XmlElementMapper;

import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * The xsi:type attribute name and its namespace, shared by all XML classes.
 */
public class XmlConstants
{
    public static final QName XSI_TYPE = XmlElementMapper.typeQName;
    public static final Namespace namespace = XmlElementMapper.xsiNamespace;
}
