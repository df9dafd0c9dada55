/* Stand-in for Baidu search's SuggestionResult: the app asks for no suggestions, so none is made. */
package com.baidu.mapapi.search.sug;

public class SuggestionResult {
}
