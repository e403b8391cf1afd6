/*
 * Indexes files by parsing them with Commons Digester. A subclass supplies a DigesterRuleSet,
 * which is pushed as the parse root and builds the Lucene document that the base class then
 * finishes. External entities never come from the network: by default each resolves to empty
 * input, and with overrideDTD set the configured entity map points them at local files.
 */
package zalsaria.repository;

import zalsaria.xmlrules.DigesterRuleSet;

import fi.jyu.mit.utils.ErrorLib;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.apache.commons.digester.Digester;
import org.apache.lucene.document.Document;
import org.apache.markupdigester.MarkupDigester;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DigesterIndexFormer extends UnitDocIndexFormer {
  Digester digester = new MarkupDigester();

  protected DigesterRuleSet rules = null;

  public DigesterIndexFormer() {
    digester.setValidating(false);
    // An empty map makes resolveEntity return empty input before it ever touches the null
    // configuration.
    digester.setEntityResolver(new EntityMapResolver(null, Collections.EMPTY_MAP));
  }

  public static class EntityMapResolver implements EntityResolver {
    Map entityMap = null;

    Configuration conf;

    public EntityMapResolver(Configuration config, Map entities) {
      entityMap = entities;
      conf = config;
    }

    private InputSource getEmptyInputSource() {
      InputStream in = new ByteArrayInputStream("".getBytes());
      return new InputSource(in);
    }

    public InputSource resolveEntity(String publicId, String systemId)
        throws SAXException, IOException {
      // An empty map means every DTD and entity reference resolves to no content, so parsing does
      // not depend on external files.
      if (entityMap.size() == 0) {
        return getEmptyInputSource();
      }

      String id = null;
      // A public id is checked before a system id. The mapped value is a file name that
      // getLocalEntityUrl looks up in the input directory and then under "entities/".
      if (publicId != null && entityMap.containsKey(publicId)) {
        id = publicId;
      } else if (systemId != null && entityMap.containsKey(systemId)) {
        id = systemId;
      }

      if (id != null) {
        return new InputSource(conf
            .getLocalEntityUrl(entityMap.get(id).toString()));
      } else {
        return getEmptyInputSource();
      }
    }
  }

  boolean rulesAssigned = false;

  protected Document indexDocument(File file) throws IOException, Exception {
    // Rules are registered on first use rather than in the constructor, because a subclass sets
    // rules only in its own constructor, which runs after this one.
    if (!rulesAssigned) {
      rules.assignRules(digester);
      rulesAssigned = true;
    }

    // The stack is cleared and the rule set pushed as root for each file. Digester's parse returns
    // the root, so the cast gives back this same rule set.
    digester.clear();
    digester.push(rules);
    rules.setCurrentFile(file);
    rules.resetDocument();

    DigesterRuleSet ruleSet;
    ruleSet = (DigesterRuleSet)digester.parse(file);

    // The parsed document is left in workingDocument, which GeneralIndexFormer.indexDocument takes
    // over and resets to null when reached.
    workingDocument = ruleSet.getDocument();

    return super.indexDocument(file);
  }

  public void assignConfiguration(Configuration config) {
    conf = config;
    try {
      if (conf.overrideDTD()) {
        digester.setEntityResolver(new EntityMapResolver(conf, conf.getEntityMap()));
      }
    } catch (Exception e) {
      ErrorLib.errorReport(e);
    }
  }
}
