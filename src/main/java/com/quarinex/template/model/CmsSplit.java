package com.quarinex.template.model;

import java.util.ArrayList;

/**
 * A model that shows as several list rows. Parsers add the rows in place of the model itself;
 * splitList is only called on a valid model.
 */
public interface CmsSplit {

    ArrayList<CmsModel> splitList();
}
