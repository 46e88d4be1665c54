/*
 * Spring bean that talks to a remote scan service over HTTP and is created only when both the
 * bcr.bcs.url and bcr.bcs.api-key properties are set. After construction it fetches the list of
 * field names the service offers. If that fetch fails, it keeps an empty list, and getFieldNames
 * retries later. scan posts an image together with the requested field names and the configured
 * languages, and turns the returned fields into a name-to-value map.
 */
package de.u2d.vos.server.bcr.bcs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

@Component
@ConditionalOnProperty(name = { "bcr.bcs.url", "bcr.bcs.api-key" })
public class BcsComponent {

    private static final Logger LOG = LoggerFactory.getLogger(BcsComponent.class);

    @Value("${bcr.bcs.url}")
    private String bcsUrl;

    @Value("${bcr.bcs.api-key}")
    private String apiKey;

    @Value("${bcr.bcs.languages}")
    private String languages;

    private RestTemplate restTemplate = new RestTemplate(new HttpComponentsClientHttpRequestFactory());

    private List<String> fields;

    // Every request, the field list and the scan alike, carries the API key in an "ApiKey" header
    // built fresh on each call.
    private HttpHeaders getHttpHeaders() {
        final HttpHeaders headers = new HttpHeaders();
        headers.add("ApiKey", apiKey);
        return headers;
    }

    @PostConstruct
    private void initFields() {
        try {
            final ResponseEntity<String[]> response = restTemplate.exchange(bcsUrl + "/api/scan/fields", HttpMethod.GET, new HttpEntity<>(getHttpHeaders()), String[].class);
            fields = Arrays.asList(response.getBody());
        } catch (RestClientException e) {
            LOG.warn("could not read fields from BCS", e);
            fields = new ArrayList<>();
        }
    }

    public Map<String, String> scan(String image, List<String> fields) throws RestClientException {
        final ScanRequest scanRequest = new ScanRequest();
        scanRequest.setImage(image);
        scanRequest.setFields(fields);
        // The property is split on bare commas with no trimming, so "de, en" yields "de" and "
        // en".
        scanRequest.setLanguages(Arrays.asList(languages.split(",")));
        final HttpEntity<ScanRequest> entity = new HttpEntity<>(scanRequest, getHttpHeaders());
        final ResponseEntity<ScanResult> response = restTemplate.exchange(bcsUrl + "/api/scan", HttpMethod.POST, entity, ScanResult.class);
        // Collectors.toMap throws IllegalStateException if the response holds the same field name
        // twice, and NullPointerException if any value is null.
        return response.getBody().getFields().stream().collect(Collectors.toMap(ScanField::getName, ScanField::getValue));
    }

    public List<String> getFieldNames() {
        // Both null and empty count as not loaded, so each call repeats the GET until the service
        // returns at least one name.
        if (fields == null || fields.isEmpty()) {
            initFields();
        }
        return fields;
    }

}
