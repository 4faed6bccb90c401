/*
 * Parses an XML document with a SAX parser that validates it against a schema, and builds an
 * Element tree as the events arrive. Each start tag makes an Element under the current one, with
 * its attributes as children, and opens a text buffer on a stack. Each end tag stores the trimmed
 * text as CData and steps back to the parent. Traverse then walks the finished tree depth first,
 * with children in document order.
 */
package syritec.xml;

import java.io.InputStream;
import java.util.Map;
import java.util.Stack;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import syritec.error.FileRange;
import syritec.io.Resource;
import syritec.tree.DFS;

/**
 * An XML document, checked against its schema and read into {@link Element}s, which are walked
 * depth first.
 */
public class Input implements DFS<String, Node, Element, Attribute>
{
  private Element root;

  /**
   * @param document The XML document.
   * @param schema The XML schema the document must follow.
   * @throws IllegalArgumentException If the document cannot be read or breaks the schema.
   */
  public Input(final Resource document, Resource schema)
  {
    try (InputStream in = document.getInputStream(); InputStream xsd = schema.getInputStream()) {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // Namespace awareness makes SAX fill in localName, which supplies the element and attribute
      // names.
      factory.setNamespaceAware(true);
      factory.setSchema(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new StreamSource(xsd)));
      factory.newSAXParser().parse(in, new DefaultHandler() {
        private Locator locator;
        private Element current;
        private final Stack<StringBuilder> text = new Stack<StringBuilder>();

        public void setDocumentLocator(Locator _locator)
        { locator = _locator; }

        public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attributes)
        {
          int line = locator.getLineNumber();
          // The location covers the single line that the locator reports for the start tag.
          current = new Element(localName, attributes.getValue("name"), current, new FileRange(line, line, document));
          if (root == null)
            root = current;
          for (int i = 0; i < attributes.getLength(); i++)
            new Attribute(attributes.getLocalName(i), current, attributes.getValue(i));
          // One buffer per open element keeps nested text apart: in <a>x<b>y</b>z</a>, a gets "xz"
          // and b gets "y".
          text.push(new StringBuilder());
        }

        public void characters(char[] ch, int start, int length)
        { text.peek().append(ch, start, length); }

        public void endElement(String uri, String localName, String qName)
        {
          String value = text.pop().toString().trim();
          // Text that is only whitespace gives no CData.
          if (!value.isEmpty())
            new CData(current, value);
          current = current.getParent();
        }

        // Rethrowing makes every recoverable error, schema violations included, stop the parse.
        public void error(SAXParseException e) throws SAXException
        { throw e; }
      });
    } catch (SAXParseException e) {
      // Parse errors carry the document line in the message; any other failure is wrapped without
      // one.
      throw new IllegalArgumentException(document + ":" + e.getLineNumber() + ": " + e.getMessage(), e);
    } catch (Exception e) {
      throw new IllegalArgumentException(document + ": " + e.getMessage(), e);
    }
  }

  public void Traverse(DFS.Visitor<String, Node, Element, Attribute> visitor)
  {
    visitor.Start(root);
    // Finish receives the result of the root's PostVisit.
    visitor.Finish(root, visit(root, visitor));
  }

  private DFS.NextAction visit(Node node, DFS.Visitor<String, Node, Element, Attribute> visitor)
  {
    if (!(node instanceof Element))
      return visitor.Visit((Attribute)node);
    Element element = (Element)node;
    // firstChild here, and lastChild at the end, are null for an element without children.
    visitor.PreVisit(element, element.isEmpty() ? null : element.firstElement().getValue());
    Node prev = null;
    // The results of PreVisit, InterVisit and the nested visits are dropped, so only PostVisit's
    // result goes back up.
    for (Map.Entry<String, Node> entry : element) {
      if (prev != null)
        visitor.InterVisit(prev, element, entry.getValue());
      visit(entry.getValue(), visitor);
      prev = entry.getValue();
    }
    return visitor.PostVisit(element, prev);
  }
}
