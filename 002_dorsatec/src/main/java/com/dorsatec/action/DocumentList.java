/*
 * Named ArrayList of DocumentModel with no added behaviour or state.
 */
package com.dorsatec.action;

import com.dorsatec.DocumentModel;

import java.util.ArrayList;

public class DocumentList extends ArrayList<DocumentModel>
{
}
