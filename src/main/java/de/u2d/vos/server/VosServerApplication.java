/*
 * Starts the Spring Boot application from this class, whose package is the root of component
 * scanning, and turns on scheduled tasks.
 */
package de.u2d.vos.server;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableScheduling
public class VosServerApplication {

    public static void main(String[] args) {
        SpringApplication.run(VosServerApplication.class, args);
    }
}
