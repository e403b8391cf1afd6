package zalsaria.repository;
